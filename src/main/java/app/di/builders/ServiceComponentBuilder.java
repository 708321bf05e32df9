/*
 * Chained builder: setService returns the builder, then build produces the ServiceComponent.
 */
package app.di.builders;

import android.app.Service;

import components.ServiceComponent;

public interface ServiceComponentBuilder {

    public ServiceComponentBuilder setService(Service service);

    public ServiceComponent build();

}
