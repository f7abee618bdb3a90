/*
 * Upgrades the stored Realm schema step by step by adding fields to the User and Sender classes.
 * The later checks use <=, so an older file runs every step after its own: version 0 gets all
 * three, version 1 the last two, and version 2 only employeeNumber.
 */
package kz.belviria.utils;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class Migration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        final RealmSchema schema = realm.getSchema();

        if(oldVersion == 0) {
            final RealmObjectSchema userSchema = schema.get("User");

            // The boxed Boolean type makes these fields nullable, so existing User rows read them
            // as null.
            userSchema.addField("disablePush", Boolean.class);
            userSchema.addField("enabledMobileSecurity", Boolean.class);
        }
        if(oldVersion <= 1) {
            final RealmObjectSchema senderSchema = schema.get("Sender");
            senderSchema.addField("iin", String.class);
        }
        if(oldVersion <= 2) {
            final RealmObjectSchema userSchema = schema.get("User");
            userSchema.addField("employeeNumber", String.class);
        }
    }
}
