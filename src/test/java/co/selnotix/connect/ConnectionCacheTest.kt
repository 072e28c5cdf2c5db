package co.selnotix.connect

import co.selnotix.connect.TestSupport.awaitUntil
import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.di.Injector
import co.selnotix.connect.utils.crypto.decrypt
import co.selnotix.connect.utils.helpers.getMainSharedPreferences

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConnectionCacheTest {

    @Before
    fun setUp() {
        TestSupport.prepare()
        Dapi.application = TestSupport.application
        Dapi.clientUserID = "client-cache"
    }

    private fun storedConnections(): List<InternalDapiConnection> {
        var connections: List<InternalDapiConnection>? = null
        Injector.injectDapiConnectionCacheSource().getConnectionsOnce({ connections = it }, { throw AssertionError(it) })
        awaitUntil { connections != null }
        return connections!!
    }

    @Test
    fun insertConnectionStoresTheEncryptedSecretAndTheRow() {
        val cache = Injector.injectDapiConnectionCacheSource()
        val connection = TestSupport.newInternalConnection()
        var inserted = false
        cache.insertConnection(connection, "the-user-secret") { inserted = true }
        awaitUntil { inserted }

        val stored = TestSupport.application.getMainSharedPreferences().getString(connection.userID, null)
        assertNotNull(stored)
        assertNotEquals("the-user-secret", stored)
        val row = storedConnections().single { it.userID == connection.userID }
        assertEquals("the-user-secret", row.decrypt())

        var deleted = false
        cache.deleteConnection(row) { deleted = true }
        awaitUntil { deleted }
        assertTrue(storedConnections().none { it.userID == connection.userID })
    }
}
