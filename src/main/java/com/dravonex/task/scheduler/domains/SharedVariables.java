package com.dravonex.task.scheduler.domains;

/**
 * The row id and the created_at and updated_at epoch milliseconds that the stored domains share.
 */
public class SharedVariables
{
    private int id;
    private long created_at;
    private long updated_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }
}
