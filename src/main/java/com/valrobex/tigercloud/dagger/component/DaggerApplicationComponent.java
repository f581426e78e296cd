package com.valrobex.tigercloud.dagger.component;

import com.valrobex.tigercloud.dagger.module.ApplicationModule;

import dagger.internal.Preconditions;

/**
 * The ApplicationComponent built from ApplicationModule. The component exposes no bindings of its
 * own; ActivityComponent depends on it.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private DaggerApplicationComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static ApplicationComponent create() {
    return new Builder().build();
  }

  public static final class Builder {
    private Builder() {
    }

    /**
     * The module is checked but not kept: no binding of this component uses it.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public ApplicationComponent build() {
      return new DaggerApplicationComponent();
    }
  }
}
