package com.calbedor.autoclub.business.user.bean;

/**
 * 用户收藏论坛实体类
 */
public class FavoritesClubEntity extends FavoritesBaseEntity {
}
