package com.belrolin.bean.order;

import java.util.List;

/**
 * An order's shipment: carrier name, tracking number and its trace (newest first as the server
 * sends it).
 */
public class LogisticsBean {
    private String Name;
    private String ExpressNumber;
    private List<LogList> List;

    public String getName() {
        return Name;
    }

    public String getExpressNumber() {
        return ExpressNumber;
    }

    public List<LogList> getList() {
        return List;
    }

    public static class LogList {
        private String Context;
        private String Time;

        public String getContext() {
            return Context;
        }

        public String getTime() {
            return Time;
        }
    }
}
