// Stand-in for the Realm Java SDK: the marker interface of classes the in-memory object store keeps.
package io.realm;

public interface RealmModel {
}
