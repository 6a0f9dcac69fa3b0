package com.calbedor.autoclub.business.user.request;

import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionEntity;

import java.util.Comparator;

class SessionDateComparator implements Comparator<PrivateLetterSessionEntity> {
	
	@Override
    public int compare(PrivateLetterSessionEntity lhs, PrivateLetterSessionEntity rhs) {
		return compareSortDateTime(lhs,rhs);
    }
	
	public int compareSortDateTime(PrivateLetterSessionEntity lhs, PrivateLetterSessionEntity rhs) {
        // Dates have whole seconds and the server lists newest first: letters of the same second go by id.
        int order = lhs.getSortDateTime().compareTo(rhs.getSortDateTime());
        return order != 0 ? order : Integer.compare(lhs.getLetterId(), rhs.getLetterId());
    }
}
