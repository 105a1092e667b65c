/*
 * Packs many small one-argument functions into one class. apply casts its input to the type each
 * case expects and returns a value or Unit. The cases set semantics flags on Compose nodes, test
 * layout attachment, unwrap contexts, map simple numbers and, in case 28, register the app's
 * dependency module. switchingField fixes each instance to one case, and values with no case of
 * their own, such as 22, fall to the integer default. A wrong input type fails with
 * ClassCastException even where the result ignores the input.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.view.View;

import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalAccessorScope;
import androidx.compose.ui.focus.FocusProperties;
import androidx.compose.ui.graphics.drawscope.DrawContext;
import androidx.compose.ui.layout.LayoutInfo;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.Unit;

import kotlin.jvm.JvmClassMappingKt;
import org.koin.core.definition.Kind;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.registry.ScopeRegistry;

// One function object whose behaviour is chosen by switchingField.
public final class SwitchFunction implements SettingFunction {
   public final int switchingField;

   public SwitchFunction(int switchingField) {
     this.switchingField = switchingField;
  }

   public SwitchFunction(SwitchFunctionTag tag) {
     // The tag constructor always yields case 9, which answers false for every FilterItem.
     this.switchingField = 9;
  }

     @Override
     public final Object apply(Object input) {
        switch(this.switchingField) {
        case 0: {
           ModeHolder it = (ModeHolder)input;
           // A null holder, or any mode other than 2, gives true; only a non-null holder with mode
           // 2 gives false.
           return (boolean)(it == null || it.mode != 2);
        }
        case 1: {
              SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver)input;
              // Cast only: the receiver is left unchanged and Unit is returned, as in cases 17 and
              // 23.
              return Unit.INSTANCE;
           }

        case 10: {
              LayoutInfo it = (LayoutInfo)input;
              // Returns the node's attachment state as it stands; case 13 does the same.
              return it.isAttached();
           }

        case 11: {
              Object it = input;
              return it;
           }

        case 12: {
              CompositionLocalAccessorScope locals = (CompositionLocalAccessorScope)input;
              CompositionLocal configurationKey = AndroidCompositionLocals_androidKt.getLocalConfiguration();
              // The configuration local is read first, then only the Resources of the current
              // context local are returned.
              locals.getCurrentValue(configurationKey);
              return ((Context)locals.getCurrentValue(AndroidCompositionLocals_androidKt.getLocalContext())).getResources();
           }

        case 13: {
              LayoutInfo it = (LayoutInfo)input;
              return it.isAttached();
           }

        case 14: {
              SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver)input;
              // Marks the node disabled. Case 15 marks it as a heading instead, and cases 24 to 26
              // hide it from accessibility with invisibleToUser.
              semantics.set(SemanticsProperties.INSTANCE.getDisabled(), Unit.INSTANCE);
              return Unit.INSTANCE;
           }

        case 15: {
              SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver)input;
              semantics.set(SemanticsProperties.INSTANCE.getHeading(), Unit.INSTANCE);
              return Unit.INSTANCE;
           }

        case 16: {
              View attachedView = (View)input;
              Handler handler = attachedView.getHandler();
              return Unit.INSTANCE;
           }

        case 17: {
              SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver)input;
              return Unit.INSTANCE;
           }

        case 18: {
              View view = (View)input;
              return Unit.INSTANCE;
           }

        case 19: {
           Object it = input;
           return it;
        }
        case 2: {
           Context it = (Context)input;
           // unwraps a single ContextWrapper level, null for any other context
           return it instanceof ContextWrapper ? ((ContextWrapper)it).getBaseContext() : null;
            }
        case 20: {
           return null;
        }
        case 21: {
           Boolean it = (Boolean)input;
           // Unboxing makes a null input throw NullPointerException; otherwise the same Boolean is
           // returned.
           it.booleanValue();
           return it;
        }
        case 23: {
              SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver)input;
              return Unit.INSTANCE;
           }

        case 24: {
           SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver)input;
           SemanticsPropertiesKt.invisibleToUser(semantics);
           return Unit.INSTANCE;
        }
        case 25: {
           SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver)input;
           SemanticsPropertiesKt.invisibleToUser(semantics);
           return Unit.INSTANCE;
        }
        case 26: {
           SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver)input;
           SemanticsPropertiesKt.invisibleToUser(semantics);
           return Unit.INSTANCE;
        }
        case 27: {
           AppChoice c = (AppChoice)input;
           // Maps an app choice to its package name.
           return c.packageName;
        }
        case 28: {
           // registers the application's services and view models
           DependencyModule module = (DependencyModule)input;
           // Every entry uses the root scope qualifier. Kind.Singleton definitions are wrapped in
           // a SingletonEntry and give one shared instance; Kind.Factory definitions are wrapped
           // in a FactoryEntry and give a new instance per lookup. Twelve types are singletons.
           // The factories are SshSessions, Repo and ServersViewModel, plus all eight types built
           // by ScreenModelFactory.
           ServiceFactory settingsStoreFactory = new ServiceFactory(18);
           Qualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
           Kind singleton = Kind.Singleton;
           module.register(new SingletonEntry(new Definition(qualifier, JvmClassMappingKt.getKotlinClass(SettingsStore.class), settingsStoreFactory, singleton)));
           ServiceFactory statusStoreFactory = new ServiceFactory(24);
           module.register(new SingletonEntry(new Definition(qualifier, JvmClassMappingKt.getKotlinClass(StatusStore.class), statusStoreFactory, singleton)));
           ServiceFactory networkProbeFactory = new ServiceFactory(25);
           module.register(new SingletonEntry(new Definition(qualifier, JvmClassMappingKt.getKotlinClass(NetworkProbe.class), networkProbeFactory, singleton)));
           ServiceFactory sessionLoggerFactory = new ServiceFactory(26);
           module.register(new SingletonEntry(new Definition(qualifier, JvmClassMappingKt.getKotlinClass(SessionLogger.class), sessionLoggerFactory, singleton)));
           ServiceFactory controllerHolderFactory = new ServiceFactory(12);
           module.register(new SingletonEntry(new Definition(qualifier, JvmClassMappingKt.getKotlinClass(ControllerHolder.class), controllerHolderFactory, singleton)));
           ServiceFactory taskManagerFactory = new ServiceFactory(13);
           module.register(new SingletonEntry(new Definition(qualifier, JvmClassMappingKt.getKotlinClass(TaskManager.class), taskManagerFactory, singleton)));
           ServiceFactory sshSessionsFactory = new ServiceFactory(14);
           // SshSessions is the first factory-kind registration, and the kind goes back to
           // singleton for SshClient below.
           Kind factory = Kind.Factory;
           module.register(new FactoryEntry(new Definition(qualifier, JvmClassMappingKt.getKotlinClass(SshSessions.class), sshSessionsFactory, factory)));
           ServiceFactory sshClientFactory = new ServiceFactory(15);
           module.register(new SingletonEntry(new Definition(qualifier, JvmClassMappingKt.getKotlinClass(SshClient.class), sshClientFactory, singleton)));
           ServiceFactory profileServiceFactory = new ServiceFactory(16);
           module.register(new SingletonEntry(new Definition(qualifier, JvmClassMappingKt.getKotlinClass(ProfileService.class), profileServiceFactory, singleton)));
           ServiceFactory connectionServiceFactory = new ServiceFactory(17);
           module.register(new SingletonEntry(new Definition(qualifier, JvmClassMappingKt.getKotlinClass(ConnectionService.class), connectionServiceFactory, singleton)));
           ServiceFactory tunnelManagerFactory = new ServiceFactory(19);
           module.register(new SingletonEntry(new Definition(qualifier, JvmClassMappingKt.getKotlinClass(TunnelManager.class), tunnelManagerFactory, singleton)));
           ServiceFactory repoFactory = new ServiceFactory(20);
           module.register(new FactoryEntry(new Definition(qualifier, JvmClassMappingKt.getKotlinClass(Repo.class), repoFactory, factory)));
           ServiceFactory serversViewModelFactory = new ServiceFactory(21);
           module.register(new FactoryEntry(new Definition(qualifier, JvmClassMappingKt.getKotlinClass(ServersViewModel.class), serversViewModelFactory, factory)));
           ServiceFactory logRepositoryFactory = new ServiceFactory(22);
           module.register(new SingletonEntry(new Definition(qualifier, JvmClassMappingKt.getKotlinClass(LogRepository.class), logRepositoryFactory, singleton)));
           ServiceFactory statusReporterFactory = new ServiceFactory(23);
           module.register(new SingletonEntry(new Definition(qualifier, JvmClassMappingKt.getKotlinClass(StatusReporter.class), statusReporterFactory, singleton)));
           // From here on, each type is built by a ScreenModelFactory given a distinct int from 2
           // to 9, and all of them are factory kind.
           ScreenModelFactory stateHolderFactory = new ScreenModelFactory(2);
           module.register(new FactoryEntry(new Definition(qualifier, JvmClassMappingKt.getKotlinClass(StateHolder.class), stateHolderFactory, factory)));
           ScreenModelFactory sessionViewModelFactory = new ScreenModelFactory(3);
           module.register(new FactoryEntry(new Definition(qualifier, JvmClassMappingKt.getKotlinClass(SessionViewModel.class), sessionViewModelFactory, factory)));
           ScreenModelFactory scopedViewModelFactory = new ScreenModelFactory(4);
           module.register(new FactoryEntry(new Definition(qualifier, JvmClassMappingKt.getKotlinClass(ScopedViewModel.class), scopedViewModelFactory, factory)));
           ScreenModelFactory setupViewModelFactory = new ScreenModelFactory(5);
           module.register(new FactoryEntry(new Definition(qualifier, JvmClassMappingKt.getKotlinClass(SetupViewModel.class), setupViewModelFactory, factory)));
           ScreenModelFactory logsViewModelFactory = new ScreenModelFactory(6);
           module.register(new FactoryEntry(new Definition(qualifier, JvmClassMappingKt.getKotlinClass(LogsViewModel.class), logsViewModelFactory, factory)));
           ScreenModelFactory tunnelViewModelFactory = new ScreenModelFactory(7);
           module.register(new FactoryEntry(new Definition(qualifier, JvmClassMappingKt.getKotlinClass(TunnelViewModel.class), tunnelViewModelFactory, factory)));
           ScreenModelFactory configViewModelFactory = new ScreenModelFactory(8);
           module.register(new FactoryEntry(new Definition(qualifier, JvmClassMappingKt.getKotlinClass(ConfigViewModel.class), configViewModelFactory, factory)));
           ScreenModelFactory importViewModelFactory = new ScreenModelFactory(9);
           module.register(new FactoryEntry(new Definition(qualifier, JvmClassMappingKt.getKotlinClass(ImportViewModel.class), importViewModelFactory, factory)));
           return Unit.INSTANCE;
           }
        case 3: {
              FocusProperties focusProperties = (FocusProperties)input;
              // Lets the node take focus.
              focusProperties.setCanFocus(true);
              return Unit.INSTANCE;
           }
        
        case 4: {
              Float f = (Float)input;
              // Halves the value, so 3.0 gives 1.5; a null input throws on unboxing.
              return f.floatValue() / (float)2;
           }

        case 5: {
              ModeHolder it = (ModeHolder)input;
              return Boolean.TRUE;
           }

        
        case 6: {
              Integer n = (Integer)input;
              // The integer is ignored, and NaN comes back for every value.
              return Float.NaN;
           }

        case 7: {
              return Boolean.TRUE;
           }

        case 8: {
              DrawContext drawContext = (DrawContext)input;
              return Boolean.TRUE;
           }

        
        case 9: {
              FilterItem it = (FilterItem)input;
              return Boolean.FALSE;
           }

        default: {
              // The default covers 22 and any value above 28 or below 0.
              int n = ((Integer)input).intValue();
              // Integer division truncates toward zero: 12 gives -2 and -7 gives 1.
              // Integer.MIN_VALUE negates to itself through overflow and gives -429496729.
              return -n / 5;
           }
        }
     }

     
}
