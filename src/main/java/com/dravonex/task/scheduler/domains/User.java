/*
 * Holds a user's first and last name beside the inherited id and timestamps; both names stay null
 * until their setters are called.
 */
package com.dravonex.task.scheduler.domains;

public class User extends SharedVariables
{
    private String first_name;
    private String last_name;

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }
}
