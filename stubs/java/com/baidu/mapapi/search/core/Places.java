// Part of the Baidu POI search stand-in: the places file (com/baidu/mapapi/search/places.tsv) and its matching.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * places.tsv: UTF-8, one place a line, '#' lines are comments; tab-separated columns name,
 * address, province, city, latitude, longitude, keywords (space-separated).
 */
public class Places {

    private static List<String[]> rows;

    /**
     * Reads the bundled places file once and caches it; a missing file gives an empty list rather
     * than an error.
     */
    private static synchronized List<String[]> rows() {
        if (rows == null) {
            rows = new ArrayList<String[]>();
            InputStream in = Places.class.getResourceAsStream("/com/baidu/mapapi/search/places.tsv");
            if (in != null) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    for (String line; (line = reader.readLine()) != null; ) {
                        String[] cols = line.split("\t");
                        if (!line.startsWith("#") && cols.length >= 6) {
                            rows.add(cols);
                        }
                    }
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return rows;
    }

    /** Places whose name, address or keywords hold every word of keyword (all when empty), in the city when given. */
    public static List<PoiInfo> find(String city, String keyword) {
        // Matching is plain substring search over the local rows, unlike Baidu's POI search, which
        // asks its online service.
        String[] words = keyword == null ? new String[0] : keyword.trim().split("\\s+");
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (String[] row : rows()) {
            if (city != null && !cityName(row[3]).equals(cityName(city))) {
                continue;
            }
            String text = row[0] + " " + row[1] + " " + (row.length > 6 ? row[6] : "");
            boolean match = true;
            for (String word : words) {
                match &= text.contains(word);
            }
            if (match) {
                PoiInfo info = new PoiInfo();
                info.name = row[0];
                info.address = row[1];
                info.city = row[3];
                info.location = new LatLng(Double.parseDouble(row[4]), Double.parseDouble(row[5]));
                found.add(info);
            }
        }
        return found;
    }

    /** Those of places within radius metres of center, nearest first. */
    public static List<PoiInfo> near(List<PoiInfo> places, final LatLng center, int radius) {
        List<PoiInfo> near = new ArrayList<PoiInfo>();
        for (PoiInfo info : places) {
            // The radius filter and the nearest-first order are worked out here from straight-line
            // distance, not by a search service.
            if (distance(center, info.location) <= radius) {
                near.add(info);
            }
        }
        Collections.sort(near, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(center, a.location), distance(center, b.location));
            }
        });
        return near;
    }

    /** Metres between two points (haversine). */
    public static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static String cityName(String city) {
        String name = city.trim();
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }
}
