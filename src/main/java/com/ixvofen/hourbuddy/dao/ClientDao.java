package com.ixvofen.hourbuddy.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.ixvofen.hourbuddy.entities.Client;
import com.ixvofen.hourbuddy.entities.ClientResult;
import com.ixvofen.hourbuddy.entities.Task;
import com.ixvofen.hourbuddy.entities.TaskResult;

import java.util.List;

/**
 * Room data access for clients; table and column names come from the Client and Task constants.
 */
@Dao
public interface ClientDao {
    // Adds a client to the clients table
    // Returns id of new client
    @Insert
    long insert(Client client);

    // Get all clients
    @Query("SELECT * FROM " + Client.TABLE_NAME)
    List<Client> getAllClients();

    // Select all clients with complete details
    @Query("SELECT *" +
            " FROM " + Client.TABLE_NAME +
            " ORDER BY " + Client.COL_TITLE
    )
    @Transaction
    List<ClientResult> getAllClientsDetailed();

    // Clients with totals over finished tasks started from (inclusive) to (exclusive)
    @Query("SELECT " + Client.TABLE_NAME + ".*, SUM(durationSec) as totalDuration, SUM((billingPerHour*durationSec)/3600) as totalEarned, SUM(CASE WHEN billingPerHour=0 THEN 0 ELSE durationSec END) as totalBilledSec" +
            " FROM " + Client.TABLE_NAME +
            " INNER JOIN " + Task.TABLE_NAME + " ON " + Task.COL_CLIENT_ID + " = " + Client.TABLE_NAME + "." + Client.COL_ID +
            " WHERE active = 0 AND startTimestamp >= :from AND startTimestamp < :to" +
            " GROUP BY " + Client.TABLE_NAME + "." + Client.COL_ID +
            " ORDER BY " + Client.COL_TITLE
    )
    @Transaction
    List<ClientResult> getAllClientsDetailed(long from, long to);

    // Select client with complete details
    @Query("SELECT *" +
            " FROM " + Client.TABLE_NAME +
            " WHERE " + Client.COL_ID + " = :id"
    )
    @Transaction
    ClientResult getClientDetailed(long id);

    // Delete client with its id
    @Query("DELETE FROM " + Client.TABLE_NAME +
            " WHERE " + Client.COL_ID + " = :id"
    )
    void delete(Long id);

    // Rename client with its id
    @Query("UPDATE " + Client.TABLE_NAME +
            " SET " + Client.COL_TITLE + " = :title" +
            " WHERE " + Client.COL_ID + " = :id"
    )
    void rename(long id, String title);

    // count number of clients
    @Query("SELECT COUNT(*) FROM " + Client.TABLE_NAME
    )
    long count();

    // Select client with its id
    @Query("SELECT * FROM " + Client.TABLE_NAME +
            " WHERE " + Client.COL_ID + " = :id LIMIT 1"
    )
    Client getClient(long id);


    // Select a client with matching name
    @Query("SELECT * FROM " + Client.TABLE_NAME +
            " WHERE " + Client.COL_TITLE + " = :name LIMIT 1"
    )
    List<Client> getClients(String name);

    // Get client tasks grouped by title
    @Query("SELECT * FROM " + Task.TABLE_NAME
            + " WHERE " + Task.COL_CLIENT_ID
            + " = :clientId"
            + " GROUP BY " + Task.COL_TITLE
            + " ORDER by rowid DESC")
    List<TaskResult> getClientTasksGroupByName(final long clientId);
}
