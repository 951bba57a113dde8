/*
 * Carries one department's headcount breakdown, mileage and step figures, and a summary text. They
 * are filled in a single constructor call and read back through one getter per field. Nothing here
 * computes any figure from another or links the figures together.
 */
package com.obderen.qy;

public class Item_ZzJg {
    private String departmentName,personnelSummary;
    /**
     * Counts, mileage and steps are all int, so averages such as avgMileage and avgSteps can hold
     * only whole numbers.
     */
    private int totalCount,onDutyCount,restLeaveCount,businessTripCount,borrowedCount,otherCount,totalMileage,avgMileage,totalSteps,avgSteps,departmentId,leaveCount,outingCount;

    /**
     * departmentId comes first and personnelSummary last, with thirteen ints in between, so
     * argument order must match exactly. Values are stored without checks, so the category counts
     * need not add up to totalCount.
     */
    public Item_ZzJg(int departmentId, String departmentName, int totalCount, int onDutyCount, int restLeaveCount, int businessTripCount, int borrowedCount, int otherCount, int totalMileage, int avgMileage, int totalSteps, int avgSteps, int leaveCount, int outingCount,String personnelSummary) {
        this.departmentName = departmentName;
        this.totalCount = totalCount;
        this.onDutyCount = onDutyCount;
        this.restLeaveCount = restLeaveCount;
        this.businessTripCount = businessTripCount;
        this.borrowedCount = borrowedCount;
        this.otherCount = otherCount;
        this.totalMileage = totalMileage;
        this.avgMileage = avgMileage;
        this.totalSteps = totalSteps;
        this.avgSteps = avgSteps;
        this.departmentId = departmentId;
        this.leaveCount = leaveCount;
        this.outingCount = outingCount;
        this.personnelSummary = personnelSummary;
    }

    /**
     * personnelSummary is stored independently of the numeric counts and is not built from them in
     * this class.
     */
    public String getstrRsTj() {
        return personnelSummary;
    }

    public int getIwcrs() {
        return outingCount;
    }

    public int getIqjrs() {
        return leaveCount;
    }

    public int getIbmid() {
        return departmentId;
    }

    public String getstrBmName() {
        return departmentName;
    }

    public int getIzrs() {
        return totalCount;
    }

    public int getIzgrs() {
        return onDutyCount;
    }

    public int getIxjrs() {
        return restLeaveCount;
    }

    public int getIccrs() {
        return businessTripCount;
    }

    public int getIjdrs() {
        return borrowedCount;
    }

    public int getIqtrs() {
        return otherCount;
    }

    public int getIgls() {
        return totalMileage;
    }

    /**
     * avgMileage is taken as given rather than divided out of totalMileage, so a zero totalCount
     * cannot cause an error here.
     */
    public int getIrjgls() {
        return avgMileage;
    }

    public int getIzbs() {
        return totalSteps;
    }

    public int getIrjbs() {
        return avgSteps;
    }
}
