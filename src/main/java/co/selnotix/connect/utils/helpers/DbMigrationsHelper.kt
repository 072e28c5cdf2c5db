package co.selnotix.connect.utils.helpers

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * SQLite's ALTER TABLE can neither rename nor redefine a column, so a table is rebuilt: a new one is
 * made from the column definitions, each column is filled from the old column it is paired with,
 * and the new table takes the old one's place.
 */
internal object DbMigrationsHelper {

    /**
     * The column keeps the values of the old column [oldName], by default its own name.
     */
    fun toExisting(definition: String, oldName: String = definition.columnName()): Pair<String, String?> =
        definition to oldName

    /**
     * The column takes no old values: a NOT NULL one starts empty, any other null.
     */
    fun toNothing(definition: String): Pair<String, String?> = definition to null

    fun alterTable(
        db: SupportSQLiteDatabase,
        table: String,
        columns: Map<String, String?>,
        primaryKeys: List<String>
    ) {
        val newTable = "${table}_new"
        db.execSQL("CREATE TABLE $newTable (${columns.keys.joinToString()}, PRIMARY KEY(${primaryKeys.joinToString()}))")
        val sources = columns.map { (definition, oldName) ->
            oldName ?: if (definition.contains("NOT NULL", ignoreCase = true)) "''" else "NULL"
        }
        db.execSQL(
            "INSERT INTO $newTable (${columns.keys.joinToString { it.columnName() }}) " +
                "SELECT ${sources.joinToString()} FROM $table"
        )
        db.execSQL("DROP TABLE $table")
        db.execSQL("ALTER TABLE $newTable RENAME TO $table")
    }

    private fun String.columnName() = trim().substringBefore(' ')
}
