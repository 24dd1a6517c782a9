// Stand-in for the Realm Java SDK: whether string conditions of RealmQuery respect letter case.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
