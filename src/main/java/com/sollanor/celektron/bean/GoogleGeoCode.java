package com.sollanor.celektron.bean;

import java.util.List;

/**
 * Reply of the Google geocoding web service, reduced to the location of each result.
 */
public class GoogleGeoCode {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    /**
     * One geocoding result.
     */
    public static class ResultsBean {
        private GeometryBean geometry;

        public GeometryBean getGeometry() {
            return geometry;
        }
    }

    /**
     * Geometry of a result.
     */
    public static class GeometryBean {
        private LocationBean location;

        public LocationBean getLocation() {
            return location;
        }
    }

    /**
     * A latitude and longitude in degrees.
     */
    public static class LocationBean {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
