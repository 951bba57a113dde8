// Stand-in for AMap's WalkRouteResult: the stand-in route search never plans this kind of route.
package com.amap.api.services.route;

public class WalkRouteResult {
}
