/*
 * Creates view models by reflection through a public constructor that takes only an Application,
 * for view models that need no other arguments.
 */
package ir.selraren.cms.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.InvocationTargetException;

public class ReflectiveViewModelFactory extends ViewModelProvider.NewInstanceFactory
{
    private final Application application;

    public ReflectiveViewModelFactory(Application application)
    {
        this.application = application
                ;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass)
    {
        try
        {
            // getConstructor finds only public constructors with exactly this parameter list, so a
            // view model whose constructor takes extra ids fails here.
            return modelClass
                           .getConstructor(Application.class)
                           .newInstance(application);
        }
        catch (NoSuchMethodException e)
        {
            // Each reflective failure is rethrown as an unchecked exception naming the class,
            // because create cannot declare checked exceptions.
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
        catch (IllegalAccessException e)
        {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
        catch (InstantiationException e)
        {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
        catch (InvocationTargetException e)
        {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
