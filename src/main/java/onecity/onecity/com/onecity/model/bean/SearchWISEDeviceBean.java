/*
 * Mutable holder for a result envelope: a String code, a String msg and one DataBean. The DataBean
 * carries location text, state fields and three lists of per-entry objects. Every field is private
 * behind a plain getter and setter with no validation or conversion, so whatever is set comes back
 * unchanged. The three entry classes share the same seven fields, and two of them add one String
 * reading each. They have no common supertype, so code that handles all three must do so type by
 * type. Unset int fields read as 0, and unset String and List fields read as null.
 */
package onecity.onecity.com.onecity.model.bean;

import java.util.List;

public class SearchWISEDeviceBean {

    /**
     * Kept as a String, so compare it with equals rather than as a number.
     */
    private String code;
    /**
     * Null until setData is called, so callers reaching into the nested fields need a null check
     * first.
     */
    private DataBean data;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested class, so it can be created on its own without an outer SearchWISEDeviceBean
     * instance.
     */
    public static class DataBean {

        /**
         * Renaming a private field leaves callers of the accessors working, but it changes any
         * mapping that reads field names by reflection.
         */
        private String address;
        private String building;
        private String floor;
        /**
         * Each of the three lists is stored and returned as the same reference with no copy, so a
         * caller that changes a returned list changes the bean's contents too.
         */
        private List<HydraulicPressureListBean> hydraulicPressureList;
        private int id;
        /**
         * An int, so a state that was never set reads as 0 and cannot be told apart from a real 0.
         */
        private int job_state;
        private List<LeakageTemperatureListBean> leakageTemperatureList;
        private List<LevelListBean> levelList;
        private String name;
        private String room;

        /**
         * The number field these accessors use is declared further down, which Java allows.
         */
        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        private String number;

        public int getSafetyCount() {
            return safetyCount;
        }

        public void setSafetyCount(int safetyCount) {
            this.safetyCount = safetyCount;
        }

        /**
         * A separate count: nothing in this class ties it to the sizes of the three lists or
         * recalculates it when a list is set.
         */
        private int safetyCount;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public int getJob_state() {
            return job_state;
        }

        public void setJob_state(int job_state) {
            this.job_state = job_state;
        }

        public String getBuilding() {
            return building;
        }

        public void setBuilding(String building) {
            this.building = building;
        }

        public String getRoom() {
            return room;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public List<LeakageTemperatureListBean> getLeakageTemperatureList() {
            return leakageTemperatureList;
        }

        public void setLeakageTemperatureList(List<LeakageTemperatureListBean> leakageTemperatureList) {
            this.leakageTemperatureList = leakageTemperatureList;
        }

        public List<LevelListBean> getLevelList() {
            return levelList;
        }

        public void setLevelList(List<LevelListBean> levelList) {
            this.levelList = levelList;
        }

        public List<HydraulicPressureListBean> getHydraulicPressureList() {
            return hydraulicPressureList;
        }

        public void setHydraulicPressureList(List<HydraulicPressureListBean> hydraulicPressureList) {
            this.hydraulicPressureList = hydraulicPressureList;
        }

        /**
         * Entry with the shared seven fields (building, floor, id, job_state, safetyaddress,
         * slaveaddress, safetyType) plus currPressure.
         */
        public static class HydraulicPressureListBean {
            public int getSafetyType() {
                return safetyType;
            }

            public void setSafetyType(int safetyType) {
                this.safetyType = safetyType;
            }

            /**
             * An int like job_state, so it reads as 0 when never set.
             */
            private int safetyType;

            /**
             * Held as text, so any numeric use needs parsing and handling of null or malformed
             * values.
             */
            private String currPressure;
            private String building;
            private String floor;
            /**
             * The entry's own id, separate from DataBean's id; the class does not link the two.
             */
            private int id;
            private int job_state;
            /**
             * Both addresses are plain strings whose format is not checked here.
             */
            private String safetyaddress;
            private String slaveaddress;

            public String getCurrPressure() {
                return currPressure;
            }

            public void setCurrPressure(String currPressure) {
                this.currPressure = currPressure;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSlaveaddress() {
                return slaveaddress;
            }

            public void setSlaveaddress(String slaveaddress) {
                this.slaveaddress = slaveaddress;
            }

            public String getFloor() {
                return floor;
            }

            public void setFloor(String floor) {
                this.floor = floor;
            }

            public int getJob_state() {
                return job_state;
            }

            public void setJob_state(int job_state) {
                this.job_state = job_state;
            }

            public String getBuilding() {
                return building;
            }

            public void setBuilding(String building) {
                this.building = building;
            }

            public String getSafetyaddress() {
                return safetyaddress;
            }

            public void setSafetyaddress(String safetyaddress) {
                this.safetyaddress = safetyaddress;
            }
        }

        /**
         * Same shape as HydraulicPressureListBean, with currLevel in place of currPressure.
         */
        public static class LevelListBean {
            /**
             * Text like currPressure, with the same need for parsing and null handling.
             */
            private String currLevel;
            private String building;
            private String floor;
            private int id;
            private int job_state;
            private String safetyaddress;
            private String slaveaddress;
            private int safetyType;

            public int getSafetyType() {
                return safetyType;
            }

            public void setSafetyType(int safetyType) {
                this.safetyType = safetyType;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSlaveaddress() {
                return slaveaddress;
            }

            public void setSlaveaddress(String slaveaddress) {
                this.slaveaddress = slaveaddress;
            }

            public String getFloor() {
                return floor;
            }

            public void setFloor(String floor) {
                this.floor = floor;
            }

            public int getJob_state() {
                return job_state;
            }

            public void setJob_state(int job_state) {
                this.job_state = job_state;
            }

            public String getBuilding() {
                return building;
            }

            public void setBuilding(String building) {
                this.building = building;
            }

            public String getSafetyaddress() {
                return safetyaddress;
            }

            public void setSafetyaddress(String safetyaddress) {
                this.safetyaddress = safetyaddress;
            }

            public String getCurrLevel() {
                return currLevel;
            }

            public void setCurrLevel(String currLevel) {
                this.currLevel = currLevel;
            }
        }

        /**
         * Has only the seven shared fields; unlike the other two entry types, it has no reading
         * field.
         */
        public static class LeakageTemperatureListBean {
            private String building;
            private String floor;
            private int id;
            private int job_state;
            private String safetyaddress;
            private String slaveaddress;
            private int safetyType;

            public int getSafetyType() {
                return safetyType;
            }

            public void setSafetyType(int safetyType) {
                this.safetyType = safetyType;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSlaveaddress() {
                return slaveaddress;
            }

            public void setSlaveaddress(String slaveaddress) {
                this.slaveaddress = slaveaddress;
            }

            public String getFloor() {
                return floor;
            }

            public void setFloor(String floor) {
                this.floor = floor;
            }

            public int getJob_state() {
                return job_state;
            }

            public void setJob_state(int job_state) {
                this.job_state = job_state;
            }

            public String getBuilding() {
                return building;
            }

            public void setBuilding(String building) {
                this.building = building;
            }

            public String getSafetyaddress() {
                return safetyaddress;
            }

            public void setSafetyaddress(String safetyaddress) {
                this.safetyaddress = safetyaddress;
            }
        }
    }
}
