// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route), which Maven Central doesn't
// serve: what a driving route search asks for.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
    String currentCity;
    PlanNode from;
    PlanNode to;

    public DrivingRoutePlanOption currentCity(String currentCity) {
        this.currentCity = currentCity;
        return this;
    }

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
