package com.calbedor.autoclub.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Paged topic collection result entity
 * Contains paginated list of topics and pagination information
 */
public class SerieTopicEntitiesResult implements Serializable {
    /**
     * There are no defaults: the counts stay 0 and list stays null until assigned.
     */
    public int rowcount;
    public int pageindex;
    public int pagecount;
    public ArrayList<SerieTopicEntity> list;
}
