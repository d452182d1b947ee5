package it.fensavo.gocard.model;

/**
 * One row of the daily statistics: a role and its number of transactions. Rows are equal when
 * their role codes are, so a list lookup finds the row of a role.
 */
public class DailyStat {

    public String roleCode;
    public String roleName;
    public int numberOfTransitions;

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getNumberOfTransitions() {
        return numberOfTransitions;
    }

    public void setNumberOfTransitions(int numberOfTransitions) {
        this.numberOfTransitions = numberOfTransitions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DailyStat dailyStat = (DailyStat) o;

        return roleCode != null ? roleCode.equals(dailyStat.roleCode) : dailyStat.roleCode == null;
    }

    @Override
    public int hashCode() {
        return roleCode != null ? roleCode.hashCode() : 0;
    }
}
