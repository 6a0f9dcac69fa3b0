package com.calbedor.autoclub.business.club.task;

import java.util.List;

/**
 * A place pictures are listed from.
 */
public interface ImageSource {
	List<?> getImages();
}
