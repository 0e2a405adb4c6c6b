// Stand-in for the Baidu trace SDK's LBSTraceClient and the trace servers behind it (no registry serves the SDK).
// It keeps entities, fences and the latest point of each monitored person in memory and answers from them,
// as JSON strings on the main looper. A location given to queryMonitoredStatusByLocation is taken as that
// person's latest point; while a trace runs, a point that crosses a fence is pushed as a fence alarm (0x03).
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LBSTraceClient {
    private static final int STATUS_OK = 0;
    private static final int STATUS_FAILED = 1;
    private static final int STATUS_ENTITY_EXISTS = 3005;
    private static final int STATUS_TRACE_RUNNING = 10006;
    private static final byte PUSH_FENCE_ALARM = 0x03;

    private static final int SHAPE_CIRCLE = 1;
    private static final int SHAPE_POLYGON = 2;
    private static final int MONITORED_UNKNOWN = 0;
    private static final int MONITORED_INSIDE = 1;
    private static final int MONITORED_OUTSIDE = 2;
    private static final int ACTION_ENTER = 1;
    private static final int ACTION_EXIT = 2;
    private static final double EARTH_RADIUS = 6378137.0;

    private static final int CREATE_CIRCULAR = 1;
    private static final int CREATE_VERTEXES = 2;
    private static final int DELETE = 3;
    private static final int QUERY_LIST = 4;
    private static final int QUERY_STATUS = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> entities = new HashMap<>();
    private final Map<Integer, Fence> fences = new TreeMap<>();
    private final Map<String, double[]> points = new HashMap<>();
    private final Map<String, Integer> monitoredStates = new HashMap<>();
    private int nextFenceId = 1;
    private LocationMode locationMode;
    private Trace runningTrace;
    private OnStartTraceListener startTraceListener;

    public LBSTraceClient(Context context) {
    }

    public synchronized void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public synchronized void setOnStartTraceListener(OnStartTraceListener listener) {
        startTraceListener = listener;
    }

    public synchronized void startTrace(Trace trace, final OnStartTraceListener listener) {
        if (listener != null) {
            startTraceListener = listener;
        }
        final int code;
        final String message;
        if (trace.entityName == null || trace.entityName.isEmpty()) {
            code = STATUS_FAILED;
            message = "entity name is empty";
        } else if (sameTrace(runningTrace, trace)) {
            code = STATUS_TRACE_RUNNING;
            message = "trace already started";
        } else {
            runningTrace = trace;
            code = STATUS_OK;
            message = "trace started";
        }
        final OnStartTraceListener target = startTraceListener;
        if (target != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onTraceCallback(code, message);
                }
            });
        }
    }

    public synchronized void stopTrace(Trace trace, final OnStopTraceListener listener) {
        final boolean stopped = sameTrace(runningTrace, trace);
        if (stopped) {
            runningTrace = null;
        }
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (stopped) {
                        listener.onStopTraceSuccess();
                    } else {
                        listener.onStopTraceFailed(STATUS_FAILED, "trace not started");
                    }
                }
            });
        }
    }

    public synchronized void addEntity(int serviceId, String entityName, String columns, final OnEntityListener listener) {
        Map<String, Object> answer;
        if (entityName == null || entityName.isEmpty()) {
            answer = answer(STATUS_FAILED, "entity name is empty");
        } else if (entities.containsKey(key(serviceId, entityName))) {
            answer = answer(STATUS_ENTITY_EXISTS, "entity already exists");
        } else {
            entities.put(key(serviceId, entityName), columns);
            answer = answer(STATUS_OK, "success");
        }
        final String json = new JSONObject(answer).toString();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAddEntityCallback(json);
            }
        });
    }

    public synchronized void createCircularFence(int serviceId, String creator, String fenceName, String fenceDesc,
                                                 String monitoredPersons, String observers, String validTimes,
                                                 int validCycle, String validDate, String validDays, int coordType,
                                                 String center, int radius, int precision, int alarmCondition,
                                                 OnGeoFenceListener listener) {
        List<double[]> centerPoint = parsePoints(center);
        if (centerPoint == null || centerPoint.size() != 1) {
            answerFence(listener, CREATE_CIRCULAR, answer(STATUS_FAILED, "invalid center"));
        } else if (radius <= 0) {
            answerFence(listener, CREATE_CIRCULAR, answer(STATUS_FAILED, "invalid radius"));
        } else {
            Fence fence = new Fence(nextFenceId++, serviceId, creator, fenceName, fenceDesc, monitoredPersons,
                    observers, validTimes, validCycle, validDate, validDays, coordType, precision, alarmCondition);
            fence.shape = SHAPE_CIRCLE;
            fence.points = centerPoint;
            fence.radius = radius;
            fences.put(fence.id, fence);
            Map<String, Object> answer = answer(STATUS_OK, "success");
            answer.put("fence_id", fence.id);
            answerFence(listener, CREATE_CIRCULAR, answer);
        }
    }

    public synchronized void createVertexesFence(int serviceId, String creator, String fenceName, String fenceDesc,
                                                 String monitoredPersons, String observers, String validTimes,
                                                 int validCycle, String validDate, String validDays, int coordType,
                                                 String vertexes, int precision, int alarmCondition,
                                                 OnGeoFenceListener listener) {
        List<double[]> vertexPoints = parsePoints(vertexes);
        if (vertexPoints == null || vertexPoints.size() < 3) {
            answerFence(listener, CREATE_VERTEXES, answer(STATUS_FAILED, "a polygon needs at least 3 vertexes"));
        } else {
            Fence fence = new Fence(nextFenceId++, serviceId, creator, fenceName, fenceDesc, monitoredPersons,
                    observers, validTimes, validCycle, validDate, validDays, coordType, precision, alarmCondition);
            fence.shape = SHAPE_POLYGON;
            fence.points = vertexPoints;
            fences.put(fence.id, fence);
            Map<String, Object> answer = answer(STATUS_OK, "success");
            answer.put("fence_id", fence.id);
            answerFence(listener, CREATE_VERTEXES, answer);
        }
    }

    public synchronized void deleteFence(int serviceId, int fenceId, OnGeoFenceListener listener) {
        Fence fence = fences.get(fenceId);
        if (fence == null || fence.serviceId != serviceId) {
            answerFence(listener, DELETE, answer(STATUS_FAILED, "fence not found"));
        } else {
            fences.remove(fenceId);
            Map<String, Object> answer = answer(STATUS_OK, "success");
            answer.put("fence_id", fenceId);
            answerFence(listener, DELETE, answer);
        }
    }

    /**
     * Fences of the service made by creator (empty: any creator) whose id is in fenceIds (comma list; empty: any).
     */
    public synchronized void queryFenceList(int serviceId, String creator, String fenceIds, OnGeoFenceListener listener) {
        List<String> ids = split(fenceIds, ",");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Fence fence : fences.values()) {
            if (fence.serviceId == serviceId
                    && (creator == null || creator.isEmpty() || creator.equals(fence.creator))
                    && (ids.isEmpty() || ids.contains(String.valueOf(fence.id)))) {
                found.add(fence.toMap());
            }
        }
        if (found.isEmpty()) {
            answerFence(listener, QUERY_LIST, answer(STATUS_FAILED, "no fence found"));
        } else {
            Map<String, Object> answer = answer(STATUS_OK, "success");
            answer.put("size", found.size());
            answer.put("fences", found);
            answerFence(listener, QUERY_LIST, answer);
        }
    }

    /**
     * Whether each person (comma list; empty: the fence's monitored persons) was inside the fence at the
     * latest point known for them.
     */
    public synchronized void queryMonitoredStatus(int serviceId, int fenceId, String monitoredPersons,
                                                  OnGeoFenceListener listener) {
        Fence fence = fences.get(fenceId);
        if (fence == null || fence.serviceId != serviceId) {
            answerFence(listener, QUERY_STATUS, answer(STATUS_FAILED, "fence not found"));
            return;
        }
        List<String> persons = split(monitoredPersons, ",");
        if (persons.isEmpty()) {
            persons = fence.monitoredPersons;
        }
        List<Map<String, Object>> statuses = new ArrayList<>();
        for (String person : persons) {
            double[] point = points.get(key(serviceId, person));
            int status = point == null ? MONITORED_UNKNOWN : fence.contains(point) ? MONITORED_INSIDE : MONITORED_OUTSIDE;
            statuses.add(monitoredStatus(person, status));
        }
        Map<String, Object> answer = answer(STATUS_OK, "success");
        answer.put("size", statuses.size());
        answer.put("monitored_person_statuses", statuses);
        answerFence(listener, QUERY_STATUS, answer);
    }

    /**
     * location is "lng,lat,coordType". It becomes the person's latest point, and the answer says whether it
     * lies inside the given fence.
     */
    public synchronized void queryMonitoredStatusByLocation(int serviceId, int fenceId, String monitoredPerson,
                                                            String location, OnGeoFenceListener listener) {
        List<String> parts = split(location, ",");
        double[] point = parts.size() >= 2 ? parsePoint(parts.get(0), parts.get(1)) : null;
        if (point == null || monitoredPerson == null || monitoredPerson.isEmpty()) {
            answerFence(listener, QUERY_STATUS, answer(STATUS_FAILED, "invalid person or location"));
            return;
        }
        points.put(key(serviceId, monitoredPerson), point);
        pushCrossings(serviceId, monitoredPerson, point);
        Fence fence = fences.get(fenceId);
        if (fence == null || fence.serviceId != serviceId) {
            answerFence(listener, QUERY_STATUS, answer(STATUS_FAILED, "fence not found"));
            return;
        }
        List<Map<String, Object>> statuses = new ArrayList<>();
        statuses.add(monitoredStatus(monitoredPerson, fence.contains(point) ? MONITORED_INSIDE : MONITORED_OUTSIDE));
        Map<String, Object> answer = answer(STATUS_OK, "success");
        answer.put("size", 1);
        answer.put("monitored_person_statuses", statuses);
        answerFence(listener, QUERY_STATUS, answer);
    }

    /**
     * For each fence monitoring the person: records inside/outside and, while a trace of the service runs,
     * pushes an enter or exit the fence's alarm condition asks for (1 enter, 2 exit, 3 both).
     */
    private void pushCrossings(int serviceId, String person, double[] point) {
        for (Fence fence : fences.values()) {
            if (fence.serviceId != serviceId || !fence.monitoredPersons.contains(person)) {
                continue;
            }
            int state = fence.contains(point) ? MONITORED_INSIDE : MONITORED_OUTSIDE;
            Integer previous = monitoredStates.put(fence.id + "/" + person, state);
            if ((previous != null && previous == state) || (previous == null && state == MONITORED_OUTSIDE)) {
                continue;
            }
            int action = state == MONITORED_INSIDE ? ACTION_ENTER : ACTION_EXIT;
            final OnStartTraceListener target = startTraceListener;
            if ((fence.alarmCondition & action) == 0 || target == null
                    || runningTrace == null || runningTrace.serviceId != serviceId) {
                continue;
            }
            Map<String, Object> push = new LinkedHashMap<>();
            push.put("fence_id", fence.id);
            push.put("fence", fence.name);
            push.put("monitored_person", person);
            push.put("action", action);
            push.put("time", (int) (System.currentTimeMillis() / 1000));
            final String json = new JSONObject(push).toString();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onTracePushCallback(PUSH_FENCE_ALARM, json);
                }
            });
        }
    }

    private void answerFence(final OnGeoFenceListener listener, final int callback, Map<String, Object> answer) {
        final String json = new JSONObject(answer).toString();
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (callback) {
                    case CREATE_CIRCULAR:
                        listener.onCreateCircularFenceCallback(json);
                        break;
                    case CREATE_VERTEXES:
                        listener.onCreateVertexesFenceCallback(json);
                        break;
                    case DELETE:
                        listener.onDeleteFenceCallback(json);
                        break;
                    case QUERY_LIST:
                        listener.onQueryFenceListCallback(json);
                        break;
                    case QUERY_STATUS:
                        listener.onQueryMonitoredStatusCallback(json);
                        break;
                }
            }
        });
    }

    private static boolean sameTrace(Trace a, Trace b) {
        return a != null && b != null && a.serviceId == b.serviceId && a.entityName != null
                && a.entityName.equals(b.entityName);
    }

    private static String key(int serviceId, String name) {
        return serviceId + "/" + name;
    }

    private static Map<String, Object> answer(int status, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("message", message);
        return answer;
    }

    private static Map<String, Object> monitoredStatus(String person, int status) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("monitored_person", person);
        item.put("monitored_status", status);
        return item;
    }

    private static List<String> split(String text, String separator) {
        List<String> parts = new ArrayList<>();
        if (text != null) {
            for (String part : text.split(separator)) {
                if (!part.trim().isEmpty()) {
                    parts.add(part.trim());
                }
            }
        }
        return parts;
    }

    /**
     * "lng,lat;lng,lat;..." to {lng, lat} pairs, or null when any pair is malformed.
     */
    private static List<double[]> parsePoints(String text) {
        List<double[]> result = new ArrayList<>();
        for (String pair : split(text, ";")) {
            List<String> parts = split(pair, ",");
            double[] point = parts.size() == 2 ? parsePoint(parts.get(0), parts.get(1)) : null;
            if (point == null) {
                return null;
            }
            result.add(point);
        }
        return result;
    }

    private static double[] parsePoint(String longitude, String latitude) {
        try {
            double lng = Double.parseDouble(longitude);
            double lat = Double.parseDouble(latitude);
            if (Math.abs(lng) > 180 || Math.abs(lat) > 90) {
                return null;
            }
            return new double[]{lng, lat};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Great-circle distance in metres between two {lng, lat} points.
     */
    private static double distance(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]);
        double lat2 = Math.toRadians(b[1]);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static class Fence {
        final int id;
        final int serviceId;
        final String creator;
        final String name;
        final String desc;
        final List<String> monitoredPersons;
        final String observers;
        final String validTimes;
        final int validCycle;
        final String validDate;
        final String validDays;
        final int coordType;
        final int precision;
        final int alarmCondition;
        int shape;
        List<double[]> points;
        int radius;

        Fence(int id, int serviceId, String creator, String name, String desc, String monitoredPersons,
              String observers, String validTimes, int validCycle, String validDate, String validDays,
              int coordType, int precision, int alarmCondition) {
            this.id = id;
            this.serviceId = serviceId;
            this.creator = creator;
            this.name = name;
            this.desc = desc;
            this.monitoredPersons = split(monitoredPersons, ",");
            this.observers = observers;
            this.validTimes = validTimes;
            this.validCycle = validCycle;
            this.validDate = validDate;
            this.validDays = validDays;
            this.coordType = coordType;
            this.precision = precision;
            this.alarmCondition = alarmCondition;
        }

        /**
         * Circle: within radius metres of the centre. Polygon: ray casting over the vertexes.
         */
        boolean contains(double[] point) {
            if (shape == SHAPE_CIRCLE) {
                return distance(points.get(0), point) <= radius;
            }
            boolean inside = false;
            for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
                double[] a = points.get(i);
                double[] b = points.get(j);
                if ((a[1] > point[1]) != (b[1] > point[1])
                        && point[0] < (b[0] - a[0]) * (point[1] - a[1]) / (b[1] - a[1]) + a[0]) {
                    inside = !inside;
                }
            }
            return inside;
        }

        Map<String, Object> toMap() {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("fence_id", id);
            map.put("name", name);
            map.put("desc", desc);
            map.put("creator", creator);
            map.put("monitored_persons", monitoredPersons);
            map.put("observers", observers);
            map.put("valid_times", validTimes);
            map.put("valid_cycle", validCycle);
            map.put("valid_date", validDate);
            map.put("valid_days", validDays);
            map.put("coord_type", coordType);
            map.put("shape", shape);
            if (shape == SHAPE_CIRCLE) {
                map.put("center", latLng(points.get(0)));
                map.put("radius", radius);
            } else {
                List<Map<String, Object>> vertexes = new ArrayList<>();
                for (double[] point : points) {
                    vertexes.add(latLng(point));
                }
                map.put("vertexes", vertexes);
            }
            map.put("precision", precision);
            map.put("alarm_condition", alarmCondition);
            return map;
        }

        private static Map<String, Object> latLng(double[] point) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("longitude", point[0]);
            map.put("latitude", point[1]);
            return map;
        }
    }
}
