/*
 * Defines the Room database behind stored bank connections at schema version 7, with converters
 * for the accounts and cards columns and three migrations that bring older files up to that
 * version. Room applies a Migration only if it is passed to the database builder, and it picks a
 * route by start and end version. A version 6 file takes the single ALTER of MIGRATION_6_7, while
 * a version 5 file can go straight through MIGRATION_5_7 or step through MIGRATION_5_6 and then
 * MIGRATION_6_7. Both version 5 migrations rebuild the table through DbMigrationsHelper.alterTable
 * with the same column list.
 */
package co.selnotix.connect.data.cache.databases

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import co.selnotix.connect.data.cache.daos.DapiConnectionsDao
import co.selnotix.connect.data.cache.typeconverters.AccountsConverter
import co.selnotix.connect.data.cache.typeconverters.CardsConverter
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.utils.helpers.DbMigrationsHelper

/**
 * Raising this version needs a migration path from every older version still installed; otherwise
 * Room throws when it opens the file, unless the builder is set to fall back destructively.
 */
@Database(entities = [InternalDapiConnection::class], version = 7)
@TypeConverters(AccountsConverter::class, CardsConverter::class)
abstract class DapiConnectionsRoomDatabase : RoomDatabase() {

    abstract fun dapiConnectionsDao(): DapiConnectionsDao

    companion object {
        /**
         * Used for files already at version 6, where only the cards column is missing.
         */
        internal val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite allows ADD COLUMN with NOT NULL only when a non-null default is given, so
                // existing rows get an empty string in cards.
                database.execSQL("ALTER TABLE 'dapi_connections' ADD COLUMN 'cards' TEXT NOT NULL DEFAULT ''")
            }
        }

        internal val MIGRATION_5_7 = object : Migration(5, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Each entry gives a column of the rebuilt table by its full SQL definition. The
                // helper treats toExisting entries and toNothing entries differently, and accounts
                // and cards are the ones built with toNothing. The two bank name columns also
                // carry a second name, shortBankName and fullBankName. The trailing list passes
                // [order] separately, and the square brackets quote that name because ORDER is an
                // SQL keyword.
                DbMigrationsHelper.alterTable(database, "dapi_connections", mapOf(
                    DbMigrationsHelper.toExisting("[order] INTEGER DEFAULT null"),
                    DbMigrationsHelper.toExisting("clientUserID TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("userID TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("tokenID TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("accessCode TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("connectionID TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("bankID TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("swiftCode TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("country TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("fullLogo TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("halfLogo TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("miniLogo TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("bankShortName TEXT NOT NULL DEFAULT null", "shortBankName"),
                    DbMigrationsHelper.toExisting("bankFullName TEXT NOT NULL DEFAULT null", "fullBankName"),
                    DbMigrationsHelper.toExisting("primaryColor TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("secondaryColor TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("isDemo INTEGER NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toNothing("accounts TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("isSuccessful INTEGER NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toNothing("cards TEXT NOT NULL DEFAULT null")
                ), listOf("[order]"))
            }
        }

        internal val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The column list and the call are identical to MIGRATION_5_7; only the target
                // version differs.
                DbMigrationsHelper.alterTable(database, "dapi_connections", mapOf(
                    DbMigrationsHelper.toExisting("[order] INTEGER DEFAULT null"),
                    DbMigrationsHelper.toExisting("clientUserID TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("userID TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("tokenID TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("accessCode TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("connectionID TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("bankID TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("swiftCode TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("country TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("fullLogo TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("halfLogo TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("miniLogo TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("bankShortName TEXT NOT NULL DEFAULT null", "shortBankName"),
                    DbMigrationsHelper.toExisting("bankFullName TEXT NOT NULL DEFAULT null", "fullBankName"),
                    DbMigrationsHelper.toExisting("primaryColor TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("secondaryColor TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("isDemo INTEGER NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toNothing("accounts TEXT NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toExisting("isSuccessful INTEGER NOT NULL DEFAULT null"),
                    DbMigrationsHelper.toNothing("cards TEXT NOT NULL DEFAULT null")
                ), listOf("[order]"))
            }
        }
    }
}
