/*
 * Weekly service schedule built from one bit mask and seven per-weekday lists of time frames, then
 * queried with a Date. Builder collects the mask and lists, and build() calls the private
 * constructor, which stores them and runs preprocess() once to fill a map from DaysFlag to
 * OperatingTime. isOperateOn(Date) and timeToEndOrNextTimeFrame(Date) turn the date into a UTC
 * weekday, look up that day's OperatingTime and delegate to it. The mask packs three enums: bit 0
 * for every day, bits 1 to 7 for operating days, and bits 8 to 14 for days with unspecified time.
 */
package com.obvitix.transitia.model.object.utility;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvitix.transitia.model.object.utility.time.OperatingTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class WeeklyOperatingSchedule {
    /**
     * Bits 8 to 14, Sunday first. A set bit marks that weekday's time as unspecified, which
     * isSpecified reports as false.
     */
    enum UnspecifyTimeFlag {
        SUN(0x100),
        MON(0x200),
        TUE(0x400),
        WED(0x800),
        THU(0x1000),
        FRI(0x2000),
        SAT(0x4000);

        private static Map<Integer, UnspecifyTimeFlag> map = new HashMap<>();

        private final int value;

        private UnspecifyTimeFlag(int inValue) {
            value = inValue;
        }

        public int getValue() {
            return value;
        }

        static {
            for (UnspecifyTimeFlag pageType : UnspecifyTimeFlag.values()) {
                map.put(pageType.value, pageType);
            }
        }

        /**
         * Reverse lookup from a single bit value; anything else, such as a combined mask like
         * 0x300, yields null.
         */
        public static UnspecifyTimeFlag valueOf(int pageType) {
            return map.get(pageType);
        }
    }

    /**
     * Bits 1 to 7, Sunday first. A set bit means the service runs that weekday, as tested by
     * isOperateOn(DaysFlag).
     */
    enum DaysFlag {
        SUN(0x2),
        MON(0x4),
        TUE(0x8),
        WED(0x10),
        THU(0x20),
        FRI(0x40),
        SAT(0x80);

        private static Map<Integer, DaysFlag> map = new HashMap<>();

        private final int value;

        private DaysFlag(int inValue) {
            value = inValue;
        }

        public int getValue() {
            return value;
        }

        static {
            for (DaysFlag pageType : DaysFlag.values()) {
                map.put(pageType.value, pageType);
            }
        }

        /**
         * Same reverse lookup as above; it returns null for any value that is not exactly one day
         * bit.
         */
        public static DaysFlag valueOf(int pageType) {
            return map.get(pageType);
        }
    }

    /**
     * Bit 0. NONE has value zero, so isFlagExist treats it as a test for an entirely empty mask
     * rather than as a bit test.
     */
    enum OverallDaysFlag {
        NONE(0x0),
        EVERYDAY(0x1);

        private static Map<Integer, OverallDaysFlag> map = new HashMap<>();

        private final int value;

        private OverallDaysFlag(int inValue) {
            value = inValue;
        }

        public int getValue() {
            return value;
        }

        static {
            for (OverallDaysFlag pageType : OverallDaysFlag.values()) {
                map.put(pageType.value, pageType);
            }
        }

        public static OverallDaysFlag valueOf(int pageType) {
            return map.get(pageType);
        }
    }

    /**
     * Mutable collector for the constructor's arguments. Its defaults match the schedule's own
     * field defaults, and each setter keeps the caller's list object as is.
     */
    public static class Builder {
        /**
         * Default 0x7F01 is bit 0 plus all seven unspecified-time bits with no day bit set, so a
         * schedule built untouched runs on no weekday.
         */
        private int opDayFlag = OverallDaysFlag.EVERYDAY.getValue() + UnspecifyTimeFlag.SUN.getValue() + UnspecifyTimeFlag.MON.getValue() + UnspecifyTimeFlag.TUE.getValue() + UnspecifyTimeFlag.WED.getValue() + UnspecifyTimeFlag.THU.getValue() + UnspecifyTimeFlag.FRI.getValue() + UnspecifyTimeFlag.SAT.getValue();

        // Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday
        @NonNull
        private List<List<Integer>> opSunTime = new ArrayList<>();

        @NonNull
        private List<List<Integer>> opMonTime = new ArrayList<>();

        @NonNull
        private List<List<Integer>> opTueTime = new ArrayList<>();

        @NonNull
        private List<List<Integer>> opWedTime = new ArrayList<>();

        @NonNull
        private List<List<Integer>> opThuTime = new ArrayList<>();

        @NonNull
        private List<List<Integer>> opFriTime = new ArrayList<>();

        @NonNull
        private List<List<Integer>> opSatTime = new ArrayList<>();

        public Builder() {
        }

        /**
         * Passes the same list objects it holds, so reusing this builder after build() shares
         * those lists with the schedule.
         */
        public WeeklyOperatingSchedule build() {
            return new WeeklyOperatingSchedule(opDayFlag, opSunTime, opMonTime, opTueTime, opWedTime, opThuTime, opFriTime, opSatTime);
        }

        public void setOpDayFlag(int opDayFlag) {
            this.opDayFlag = opDayFlag;
        }

        public void setOpFriTime(@NonNull List<List<Integer>> opFriTime) {
            this.opFriTime = opFriTime;
        }

        public void setOpMonTime(@NonNull List<List<Integer>> opMonTime) {
            this.opMonTime = opMonTime;
        }

        public void setOpSatTime(@NonNull List<List<Integer>> opSatTime) {
            this.opSatTime = opSatTime;
        }

        public void setOpSunTime(@NonNull List<List<Integer>> opSunTime) {
            this.opSunTime = opSunTime;
        }

        public void setOpThuTime(@NonNull List<List<Integer>> opThuTime) {
            this.opThuTime = opThuTime;
        }

        public void setOpTueTime(@NonNull List<List<Integer>> opTueTime) {
            this.opTueTime = opTueTime;
        }

        public void setOpWedTime(@NonNull List<List<Integer>> opWedTime) {
            this.opWedTime = opWedTime;
        }
    }

    private int opDayFlag = OverallDaysFlag.EVERYDAY.getValue() + UnspecifyTimeFlag.SUN.getValue() + UnspecifyTimeFlag.MON.getValue() + UnspecifyTimeFlag.TUE.getValue() + UnspecifyTimeFlag.WED.getValue() + UnspecifyTimeFlag.THU.getValue() + UnspecifyTimeFlag.FRI.getValue() + UnspecifyTimeFlag.SAT.getValue();

    // Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday
    @NonNull
    private List<List<Integer>> opSunTime = new ArrayList<>();

    @NonNull
    private List<List<Integer>> opMonTime = new ArrayList<>();

    @NonNull
    private List<List<Integer>> opTueTime = new ArrayList<>();

    @NonNull
    private List<List<Integer>> opWedTime = new ArrayList<>();

    @NonNull
    private List<List<Integer>> opThuTime = new ArrayList<>();

    @NonNull
    private List<List<Integer>> opFriTime = new ArrayList<>();

    @NonNull
    private List<List<Integer>> opSatTime;


    /**
     * Reads the weekday in UTC, not the device zone, so a local late evening or early morning can
     * fall on the neighbouring UTC day. For example, Monday 01:00 at UTC+2 is Sunday 23:00 UTC and
     * maps to SUN.
     */
    private DaysFlag getDaysFlag(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.SUNDAY:
                // Current day is Sunday
                return DaysFlag.SUN;
            case Calendar.MONDAY:
                return DaysFlag.MON;
            case Calendar.TUESDAY:
                return DaysFlag.TUE;
            case Calendar.WEDNESDAY:
                return DaysFlag.WED;
            case Calendar.THURSDAY:
                return DaysFlag.THU;
            case Calendar.FRIDAY:
                return DaysFlag.FRI;
            case Calendar.SATURDAY:
                return DaysFlag.SAT;
            default:
                return DaysFlag.SUN;
        }
    }

    /**
     * Built lazily by getOpFlagDictionary and filled by preprocess; it stays null until first
     * accessed.
     */
    @Nullable
    private Map<DaysFlag, OperatingTime> opFlagDictionary = null;

    /**
     * The first call creates an entry for every DaysFlag with an empty frame list and that day's
     * isSpecified value. From then on every weekday has an entry, and preprocess only overwrites
     * entries.
     */
    @NonNull
    private Map<DaysFlag, OperatingTime> getOpFlagDictionary() {
        if (opFlagDictionary == null) {
            Map<DaysFlag, OperatingTime> opFlagDictionary = new HashMap<>();;
            for (DaysFlag flag : DaysFlag.values()) {
                opFlagDictionary.put(flag, new OperatingTime(isSpecified(flag), new ArrayList<>()));
            }
            this.opFlagDictionary = opFlagDictionary;
        }
        return this.opFlagDictionary;
    }

    /**
     * Maps a weekday to the raw frame list given for it. preprocess reads these lists, and its
     * EVERYDAY branch reads only Sunday's.
     */
    private List<List<Integer>> getOperationTimeInt(DaysFlag daysFlag) {
        switch (daysFlag) {
            case SUN:
                return opSunTime;
            case MON:
                return opMonTime;
            case TUE:
                return opTueTime;
            case WED:
                return opWedTime;
            case THU:
                return opThuTime;
            case FRI:
                return opFriTime;
            case SAT:
                return opSatTime;
            default:
                return new ArrayList<>();
        }
    }

    private boolean isFlagExist(OverallDaysFlag flag) {
        return isFlagExist(flag.getValue());
    }

    private boolean isFlagExist(DaysFlag flag) {
        return isFlagExist(flag.getValue());
    }

    private boolean isFlagExist(UnspecifyTimeFlag flag) {
        return isFlagExist(flag.getValue());
    }

    /**
     * Zero is special-cased because (mask & 0) == 0 holds for any mask; otherwise every bit of
     * flag must be set. For example, mask 0x0D with flag 0x4 gives 0x4, which is true, while flag
     * 0x6 gives 0x4, which is false.
     */
    private boolean isFlagExist(int flag) {
        if (flag == 0) {
            return opDayFlag == 0;
        }

        return (opDayFlag & flag) == flag;
    }

    /**
     * Tests the day bit (bits 1 to 7) only; the EVERYDAY bit does not imply it.
     */
    private boolean isOperateOn(DaysFlag flag) {
        return isFlagExist(flag.getValue());
    }

    /**
     * True when the matching unspecified-time bit is clear; for example, TUE is specified in mask
     * 0x0D because bit 0x400 is not set.
     */
    private boolean isSpecified(DaysFlag flag) {
        switch (flag) {
            case SUN:
                return !isFlagExist(UnspecifyTimeFlag.SUN);
            case MON:
                return !isFlagExist(UnspecifyTimeFlag.MON);
            case TUE:
                return !isFlagExist(UnspecifyTimeFlag.TUE);
            case WED:
                return !isFlagExist(UnspecifyTimeFlag.WED);
            case THU:
                return !isFlagExist(UnspecifyTimeFlag.THU);
            case FRI:
                return !isFlagExist(UnspecifyTimeFlag.FRI);
            case SAT:
                return !isFlagExist(UnspecifyTimeFlag.SAT);
            default:
                return false;
        }
    }

    /**
     * Chooses one of three cases by the mask. Zero adds nothing and leaves the map null until
     * first queried. With bit 0 set, each operating day gets Sunday's list and every other day an
     * empty one. Otherwise only operating days get their own list, and the rest keep the empty
     * entries from lazy creation.
     */
    private void preprocess() {
        if (isFlagExist(OverallDaysFlag.NONE)) {
            //do nothing
        } else if (isFlagExist(OverallDaysFlag.EVERYDAY)) {
            // Example: mask 0x0D sets bit 0 plus MON (0x4) and TUE (0x8). Monday and Tuesday
            // receive opSunTime and the other five days empty lists, all marked specified because
            // no bit in the 0x100 to 0x4000 range is set.
            for (DaysFlag flag : DaysFlag.values()) {
                if (isOperateOn(flag)) {
                    getOpFlagDictionary().put(flag, new OperatingTime(isSpecified(flag), getOperationTimeInt(DaysFlag.SUN)));
                } else {
                    getOpFlagDictionary().put(flag, new OperatingTime(isSpecified(flag), new ArrayList<>()));
                }
            }
        } else {
            for (DaysFlag flag : DaysFlag.values()) {
                if (isOperateOn(flag)) {
                    getOpFlagDictionary().put(flag, new OperatingTime(isSpecified(flag), getOperationTimeInt(flag)));
                }
            }
        }
    }

    /**
     * Reached only through Builder.build(). It stores the arguments as given and must run
     * preprocess() last, after the mask and every list are assigned, because preprocess reads them
     * all.
     */
    private WeeklyOperatingSchedule(int opDayFlag, @NonNull List<List<Integer>> opSunTime, @NonNull List<List<Integer>> opMonTime, @NonNull List<List<Integer>> opTueTime, @NonNull List<List<Integer>> opWedTime, @NonNull List<List<Integer>> opThuTime, @NonNull List<List<Integer>> opFriTime, @NonNull List<List<Integer>> opSatTime) {
        this.opDayFlag = opDayFlag;
        this.opSunTime = opSunTime;
        this.opMonTime = opMonTime;
        this.opTueTime = opTueTime;
        this.opWedTime = opWedTime;
        this.opThuTime = opThuTime;
        this.opFriTime = opFriTime;
        this.opSatTime = opSatTime;

        preprocess();
    }

    /**
     * Reports a negative mask as NONE (0); non-negative values come back unchanged.
     */
    public int getOpDayFlag() {
        if (opDayFlag >= 0) {
            return opDayFlag;
        } else {
            return OverallDaysFlag.NONE.getValue();
        }
    }

    public String getOperatingTime(DaysFlag day) {
        String operatingTime = "Unknown";
        switch (day) {
            case SUN:

                break;
            case MON:

                break;
            case TUE:

                break;
            case WED:

                break;
            case THU:

                break;
            case FRI:

                break;
            case SAT:

                break;
        }
        return operatingTime;
    }

    /**
     * Looks up the entry for the date's UTC weekday and asks its OperatingTime whether the date
     * falls in a frame; with no entry it answers false.
     */
    public boolean isOperateOn(Date date) {
        DaysFlag daysFlag = getDaysFlag(date);
        if (!getOpFlagDictionary().containsKey(daysFlag)) {
            return false; //TODO handle null op time
        }
        return getOpFlagDictionary().get(daysFlag).isWithinTimeFrame(date);
    }

    /**
     * Changes only the stored mask. The map already filled by preprocess is not rebuilt, so
     * queries keep the earlier days and frames.
     */
    public void setOpDayFlag(int opDayFlag) {
        this.opDayFlag = opDayFlag;
    }

    /**
     * Uses the same lookup as isOperateOn(Date) and delegates to the day's OperatingTime. It
     * returns null when the weekday has no entry, otherwise whatever that object returns.
     */
    @Nullable
    public Integer timeToEndOrNextTimeFrame(Date date) {
        DaysFlag daysFlag = getDaysFlag(date);
        if (!getOpFlagDictionary().containsKey(daysFlag)) {
            return null; //TODO handle null op time
        }
        return getOpFlagDictionary().get(daysFlag).timeToEndOrNextTimeFrame(date);
    }
}
