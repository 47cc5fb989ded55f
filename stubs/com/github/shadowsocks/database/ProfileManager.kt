// Stand-in for shadowsocks-android's core (com.github.shadowsocks.database.ProfileManager): upstream keeps
// profiles in a Room database; this one keeps them in memory, with the same semantics: ids are assigned
// on create and never reused (like AUTOINCREMENT), and stored copies change only through updateProfile.
package com.github.shadowsocks.database

object ProfileManager {
    private val profiles = LinkedHashMap<Long, Profile>()
    private var nextId = 1L

    /** Assigns the next id to [profile], stores a copy and returns [profile]. */
    @Synchronized
    fun createProfile(profile: Profile = Profile()): Profile {
        profile.id = nextId++
        profiles[profile.id] = profile.copy()
        return profile
    }

    /** Stores [profile] under its id; like upstream, the profile must exist. */
    @Synchronized
    fun updateProfile(profile: Profile) {
        check(profiles.containsKey(profile.id)) { "Profile ${profile.id} not found" }
        profiles[profile.id] = profile.copy()
    }

    /** A copy of the stored profile, or null. */
    @Synchronized
    fun getProfile(id: Long): Profile? = profiles[id]?.copy()

    /** Deletes every profile (ids keep counting up). */
    @Synchronized
    fun clear() = profiles.clear()
}
