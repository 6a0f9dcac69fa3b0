package com.calbedor.autoclub.business.user.request;

import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionEntity;

import java.util.Comparator;

class SessionDateComparator implements Comparator<PrivateLetterSessionEntity> {
	
	@Override
    public int compare(PrivateLetterSessionEntity lhs, PrivateLetterSessionEntity rhs) {
		return compareSortDateTime(lhs,rhs);
    }
	
	public int compareSortDateTime(PrivateLetterSessionEntity lhs, PrivateLetterSessionEntity rhs) {
        return (lhs.getSortDateTime().compareTo(rhs.getSortDateTime()));
    }
}
