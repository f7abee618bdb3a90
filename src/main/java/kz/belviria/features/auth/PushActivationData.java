package kz.belviria.features.auth;

/** Reply of the push-settings query; the app reads none of its fields. */
public class PushActivationData {
}
