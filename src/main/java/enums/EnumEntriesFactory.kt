package enums

/**
 * Instantiates and returns an instance of [EnumEntries] containing [entries] for enum [T].
 */
fun <T : Enum<T>> enumEntries(entries: Array<T>): EnumEntries<T> = EnumEntriesList(entries)
