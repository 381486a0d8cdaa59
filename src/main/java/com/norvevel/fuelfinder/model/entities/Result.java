package com.norvevel.fuelfinder.model.entities;

import java.util.List;
import java.util.Map;

/**
 * One page of price records: numFound counts every match, start and rows locate the page, and
 * facetList holds the filter terms of each facet field over the whole match set.
 */
public class Result {

    private long numFound;
    private int start;
    private int rows;
    private List<PriceRecord> resultList;
    private Map<String, List<String>> facetList;

    public long getNumFound() {
        return numFound;
    }

    public int getStart() {
        return start;
    }

    public int getRows() {
        return rows;
    }

    public List<PriceRecord> getResultList() {
        return resultList;
    }

    public Map<String, List<String>> getFacetList() {
        return facetList;
    }
}
