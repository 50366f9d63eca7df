package app.moduleinstall;

// Empty marker class
public final class ModuleInstallMarker {
}
