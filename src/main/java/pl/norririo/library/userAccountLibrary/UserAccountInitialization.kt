package pl.norririo.library.userAccountLibrary

/** Sets the configuration that every UserAccount uses; run once at start. */
class UserAccountInitialization(private val configuration: UserAccountConfiguration<*>) {
    fun initialize() {
        Companion.configuration = configuration
    }

    internal companion object {
        lateinit var configuration: UserAccountConfiguration<*>
    }
}
