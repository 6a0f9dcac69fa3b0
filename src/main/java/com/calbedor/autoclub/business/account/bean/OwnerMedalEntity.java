package com.calbedor.autoclub.business.account.bean;

import java.io.Serializable;

/**
 * An entry of the owner's "medal" list. Nothing reads its keys, so none are kept.
 */
public class OwnerMedalEntity implements Serializable {
}
