/*
 * Checks the local store the SDK keeps: the connections cache, whose user secret is stored
 * encrypted in the main shared preferences under the user ID, the cache of SDK variables, and the
 * Room migrations that bring version 5 and version 6 databases to version 7. setUp sets
 * Dapi.application and a fresh random clientUserID directly, without a start, so each test sees
 * only its own connections. Writes that take no callback are followed by awaitUntil, which repeats
 * a read until the change shows.
 */
package co.selnotix.connect

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import androidx.room.Room

import co.selnotix.connect.TestSupport.await
import co.selnotix.connect.TestSupport.awaitUntil
import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.cache.databases.DapiConnectionsRoomDatabase
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.endpoint_models.DapiSdkVariablesResponse
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.di.Injector
import co.selnotix.connect.utils.crypto.decrypt
import co.selnotix.connect.utils.helpers.getMainSharedPreferences

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    /**
     * A getter, so each use asks the Injector again rather than holding on to one source.
     */
    private val cache get() = Injector.injectDapiConnectionCacheSource()

    @Before
    fun setUp() {
        TestSupport.prepare()
        Dapi.application = TestSupport.application
        Dapi.clientUserID = "client-${UUID.randomUUID()}"
    }

    /**
     * Reads the rows for the current client once and waits for the answer.
     */
    private fun storedConnections(): List<InternalDapiConnection> =
        await<List<InternalDapiConnection>> { s, f -> cache.getConnectionsOnce(s, f) }.getOrThrow()

    private fun insert(connection: InternalDapiConnection, userSecret: String) {
        // insertConnection reports through a callback; the flag it sets is polled so that the row
        // exists before the test goes on.
        var inserted = false
        cache.insertConnection(connection, userSecret) { inserted = true }
        awaitUntil { inserted }
    }

    @Test
    fun aStoredConnectionKeepsItsSecretEncryptedAndCanBeChangedAndDeleted() {
        val connection = TestSupport.newInternalConnection()
        insert(connection, "the-user-secret")

        // The value stored under the user ID is not the plain secret, yet decrypt on the stored
        // row turns it back into the plain secret.
        val stored = TestSupport.application.getMainSharedPreferences().getString(connection.userID, null)
        assertNotNull(stored)
        assertNotEquals("the-user-secret", stored)
        val row = storedConnections().single()
        assertEquals("the-user-secret", row.decrypt())

        row.swiftCode = "NEWSWIFT"
        // updateConnection and updateAccounts take no callback, so the change is polled for.
        cache.updateConnection(row)
        awaitUntil { storedConnections().single().swiftCode == "NEWSWIFT" }
        val account = DapiAccountsResponse.DapiAccount(null, null, "AE07", "acc-1", "Current", "123", "current", isSelected = null)
        cache.updateAccounts(row.userID, listOf(account))
        awaitUntil { storedConnections().single().accounts.map { it.id } == listOf("acc-1") }

        var deleted = false
        // Deleting removes the row, and the empty read that follows confirms it.
        cache.deleteConnection(row) { deleted = true }
        awaitUntil { deleted }
        assertTrue(storedConnections().isEmpty())
    }

    @Test
    fun aConnectionWithNoStoredSecretDecryptsToNull() {
        // No secret was ever stored for this user ID, so decrypt gives null rather than failing.
        assertNull(TestSupport.newInternalConnection().decrypt())
    }

    @Test
    fun aFailingReadGivesLocalStoreError() {
        // The database is a private field of the Injector, reached here by reflection.
        val field = Injector::class.java.getDeclaredField("connectionsDatabase").apply { isAccessible = true }
        cache // makes sure the database is open
        val database = (field.get(Injector) as DapiConnectionsRoomDatabase).openHelper.writableDatabase
        // Renaming the table makes the next read fail, and the source reports that failure as
        // LOCAL_STORE_ERROR through its failure callback.
        database.execSQL("ALTER TABLE dapi_connections RENAME TO dapi_connections_away")
        try {
            val result = await<List<InternalDapiConnection>> { s, f -> cache.getConnectionsOnce(s, f) }
            assertEquals(DapiError.LOCAL_STORE_ERROR, TestSupport.errorOf(result).type)
        } finally {
            // Renamed back in finally so that the table is in place whatever the assertion does.
            database.execSQL("ALTER TABLE dapi_connections_away RENAME TO dapi_connections")
        }
    }

    @Test
    fun sdkVariablesAreCachedReadAndDeleted() {
        // Starts from an empty cache so that the single inserted entry is the first one read.
        TestSupport.clearCachedSdkVariables()
        val variables = DapiSdkVariablesResponse(
            appConfig = DapiSdkVariablesResponse.AppConfig(serverURL = "http://127.0.0.1:1/", isBenefsSet = true),
            status = "done"
        )
        val source = Injector.injectSdkVariablesCacheSource()
        // insertSdkVariables has no callback, so the read is repeated until the entry appears.
        source.insertSdkVariables(variables)
        lateinit var cached: List<DapiSdkVariablesResponse>
        awaitUntil {
            cached = await<List<DapiSdkVariablesResponse>> { s, f -> source.getSdkVariables(s, f) }.getOrThrow()
            cached.isNotEmpty()
        }
        assertEquals(variables.appConfig, cached.first().appConfig)
        // Deleting the entry that was read empties the cache again.
        source.deleteSdkVariables(cached.first())
        awaitUntil { await<List<DapiSdkVariablesResponse>> { s, f -> source.getSdkVariables(s, f) }.getOrThrow().isEmpty() }
    }

    /**
     * Column list of the version 6 table, used as SQL. The version 5 table differs only in the
     * names of its two bank name columns, and neither version has a cards column.
     */
    private val v6Columns = "`order` INTEGER, clientUserID TEXT NOT NULL, userID TEXT NOT NULL, tokenID TEXT NOT NULL, " +
        "accessCode TEXT NOT NULL, connectionID TEXT NOT NULL, bankID TEXT NOT NULL, swiftCode TEXT NOT NULL, " +
        "country TEXT NOT NULL, fullLogo TEXT NOT NULL, halfLogo TEXT NOT NULL, miniLogo TEXT NOT NULL, " +
        "bankShortName TEXT NOT NULL, bankFullName TEXT NOT NULL, primaryColor TEXT NOT NULL, " +
        "secondaryColor TEXT NOT NULL, isDemo INTEGER NOT NULL, accounts TEXT NOT NULL, isSuccessful INTEGER NOT NULL"

    /** Writes a database as an older version of the SDK left it, with one connection. */
    private fun writeOldDatabase(name: String, version: Int): String {
        // mkdirs because the databases directory may not exist yet in a fresh test app.
        val file = TestSupport.application.getDatabasePath(name).apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            val columns = if (version == 5) v6Columns.replace("bankShortName", "shortBankName").replace("bankFullName", "fullBankName") else v6Columns
            db.execSQL("CREATE TABLE dapi_connections ($columns, PRIMARY KEY(`order`))")
            // The inserted values follow the same naming, so each version gets one complete row.
            val (short, full) = if (version == 5) "shortBankName" to "fullBankName" else "bankShortName" to "bankFullName"
            db.insert("dapi_connections", null, ContentValues().apply {
                put("clientUserID", "old-client"); put("userID", "old-user"); put("tokenID", "t"); put("accessCode", "a")
                put("connectionID", "c"); put("bankID", "b"); put("swiftCode", "SWIFT"); put("country", "UAE")
                put("fullLogo", "f"); put("halfLogo", "h"); put("miniLogo", "m"); put(short, "ENBD"); put(full, "Emirates NBD")
                put("primaryColor", "#111111"); put("secondaryColor", "#222222"); put("isDemo", 0); put("isSuccessful", 1)
                put("accounts", "[{\"id\":\"acc-1\"}]")
            })
            // Room reads this user_version to decide which migrations to run when it opens the
            // file.
            db.version = version
        }
        return name
    }

    /**
     * Room takes the path with the fewest steps, so a version 5 file goes through MIGRATION_5_7
     * and a version 6 file through MIGRATION_6_7. Main thread queries are allowed because
     * blockingGet waits on the test thread. The database is closed after its one row is read.
     */
    private fun openAsTheSdkDoes(name: String): InternalDapiConnection =
        Room.databaseBuilder(TestSupport.application, DapiConnectionsRoomDatabase::class.java, name)
            .addMigrations(DapiConnectionsRoomDatabase.MIGRATION_5_7, DapiConnectionsRoomDatabase.MIGRATION_6_7, DapiConnectionsRoomDatabase.MIGRATION_5_6)
            .allowMainThreadQueries()
            .build()
            .let { db -> db.dapiConnectionsDao().getConnectionsOnce("old-client").blockingGet().single().also { db.close() } }

    @Test
    fun version5And6DatabasesOpenAtVersion7WithTheirRows() {
        // A version 5 row keeps its bank names across the renamed columns, and its cards come back
        // empty.
        val fromVersion5 = openAsTheSdkDoes(writeOldDatabase("v5-${UUID.randomUUID()}.db", 5))
        assertEquals("ENBD", fromVersion5.bankShortName)
        assertEquals("Emirates NBD", fromVersion5.bankFullName)
        assertEquals("SWIFT", fromVersion5.swiftCode)
        assertEquals(emptyList<Any>(), fromVersion5.cards)

        val fromVersion6 = openAsTheSdkDoes(writeOldDatabase("v6-${UUID.randomUUID()}.db", 6))
        assertEquals("ENBD", fromVersion6.bankShortName)
        // The accounts written as JSON text come back parsed into account objects.
        assertEquals(listOf("acc-1"), fromVersion6.accounts.map { it.id })
        assertEquals(emptyList<Any>(), fromVersion6.cards)
    }
}
