/*
 * Implements several unrelated callback interfaces in one class, and the int kind chosen at
 * construction decides what each switch-based callback does. b(boolean) runs a setup step per
 * kind; most of these steps are gated by Ip.b and hand any Throwable to Ip.a. apply_2 maps kinds
 * to fixed Boolean results, and e converts between gamma-encoded and linear values. a and
 * onMessage ignore kind: a hands a detached SurfaceTexture-backed Surface to a request, and
 * onMessage answers a Flutter channel message with a list. The only instance state is the final
 * kind field.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class ModeDispatcher
        implements AC, BasicMessageChannel.MessageHandler, KH, Pf0, nw
{
    /**
     * Selects the branch each switch takes and is fixed at construction. b uses 0 to 16, and other
     * values fall to the kind-1 branch; apply_2 gives 19, 20, 22 and 24 their own results; e
     * treats 28 as linear-to-gamma and every other value as gamma-to-linear.
     */
    public final int kind;

    public ModeDispatcher( int i )
    {
        this.kind = i;
    }

    /**
     * Ignores source and fixes kind at 18, which lands on a default branch in every switch here:
     * apply_2 returns FALSE, b takes the kind-1 branch and e decodes gamma to linear.
     */
    public ModeDispatcher( pR source )
    {
        this.kind = 18;
    }

    /**
     * Builds a Surface over a new texture sized to request.b's width and height. It then passes
     * that Surface, FL0.m() and a Uh holding both the Surface and the texture to request.b.
     */
    @Override
    public void a( final py0 request )
    {
        final SurfaceTexture surfaceTexture = new SurfaceTexture( 0 );
        surfaceTexture.setDefaultBufferSize( request.b.getWidth(),
                request.b.getHeight() );
        // Detaching releases the texture from the GL context it was created in, so it can later be
        // attached to another context.
        surfaceTexture.detachFromGLContext();
        final Surface surface = new Surface( surfaceTexture );
        request.b( surface, FL0.m(),
                new Uh( 0, surface, surfaceTexture ) );
    }

    /**
     * Returns a fixed answer per kind: TRUE for 19, null for 20, and FALSE for 21, 23, 24 and any
     * unlisted kind. Kind 22 casts obj to a List, so obj must be one, and returns TRUE only if the
     * list holds Boolean.TRUE; for example [false, true] gives TRUE and an empty list gives FALSE.
     */
    @Override
    public Object apply_2( Object obj )
    {
        switch ( kind )
        {
            case 19:
                return Boolean.TRUE;
            case 20:
                return null;
            case 21:
            case 23:
            default:
                int value = qg.h;
                return Boolean.FALSE;
            case 22:
                return Boolean.valueOf( ( ( List ) obj ).contains( Boolean.TRUE ) );
            case 24:
                int other = og.g;
                return Boolean.FALSE;
        }
    }

    /**
     * Runs the setup step chosen by kind, and for every kind except 0 nothing happens when enabled
     * is false. Most branches first ask Ip.b about the target class and skip when it returns true.
     * They also catch any Throwable from the body and pass it to Ip.a with that class, so the call
     * ends quietly. Several kinds read settings via KC.k(WB.b(), false); when those are null, the
     * target's static fields keep whatever they already held.
     */
    @Override
    public void b( boolean enabled )
    {
        int i = this.kind;
        boolean anyPresent = false;
        boolean nonEmpty = true;
        switch ( i )
        {
            // Kind 0 is the only branch that also acts on false: it stores enabled into Bl.f, so
            // the two arms differ only in the value set.
            case 0:
                if ( enabled )
                {
                    Bl bl = Bl.a;
                    if ( !Ip.b( Bl.class ) )
                    {
                        try
                        {
                            Bl.f.set( true );
                        }
                        catch ( Throwable th )
                        {
                            Ip.a( th, Bl.class );
                        }
                    }
                }
                else
                {
                    Bl bl2 = Bl.a;
                    if ( !Ip.b( Bl.class ) )
                    {
                        try
                        {
                            Bl.f.set( false );
                        }
                        catch ( Throwable th2 )
                        {
                            Ip.a( th2, Bl.class );
                        }
                    }
                }
                return;
            // Covers kind 1 and any kind without its own case; Sz.b is set before Sz.a.a() runs,
            // so the flag is already true during that call.
            case 1:
            default:
                if ( !enabled || Ip.b( Sz.class ) )
                {
                    return;
                }
                try
                {
                    Sz.b = true;
                    Sz.a.a();
                    return;
                }
                catch ( Throwable th3 )
                {
                    Ip.a( th3, Sz.class );
                    return;
                }
            // Kind 2 submits task g(13) to the executor from WB.c(). An Exception there is
            // swallowed and the call returns normally, while any other Throwable goes to Ip.a with
            // q60.class.
            case 2:
                if ( enabled && !Ip.b( q60.class ) )
                {
                    try
                    {
                        q60 instance = q60.a;
                        try
                        {
                            WB.c().execute( new g( 13 ) );
                        }
                        catch ( Exception unused )
                        {
                            WB sdk = WB.a;
                        }
                        return;
                    }
                    catch ( Throwable th4 )
                    {
                        Ip.a( th4, q60.class );
                        return;
                    }
                }
                return;
            // Kind 3 runs only while Kb.b is false. It rebuilds Kb.c from the settings' s array
            // through pF0.l, using an empty set when that returns null or throws. It then sets
            // Kb.b to whether Kb.c has any entries, so an empty result leaves Kb.b false and the
            // step reruns on the next call.
            case 3:
                if ( enabled && !Ip.b( Kb.class ) )
                {
                    try
                    {
                        if ( !Kb.b )
                        {
                            Kb instance = Kb.a;
                            if ( !Ip.b( instance ) )
                            {
                                try
                                {
                                    HC settings = KC
                                            .k( WB.b(), false );
                                    if ( settings != null )
                                    {
                                        JSONArray jSONArray = settings.s;
                                        HashSet params = null;
                                        if ( !Ip
                                                .b( instance ) )
                                        {
                                            try
                                            {
                                                HashSet parsed;
                                                try
                                                {
                                                    parsed = pF0.l(
                                                            jSONArray );
                                                    parsed = parsed == null
                                                            ? new HashSet()
                                                            : parsed;
                                                }
                                                catch ( Exception unused2 )
                                                {
                                                    parsed = new HashSet();
                                                }
                                                params = parsed;
                                            }
                                            catch ( Throwable th5 )
                                            {
                                                Ip.a( th5,
                                                        instance );
                                            }
                                        }
                                        Kb.c = params;
                                    }
                                }
                                catch ( Throwable th6 )
                                {
                                    Ip.a( th6, instance );
                                }
                            }
                            if ( Kb.c.isEmpty() )
                            {
                                nonEmpty = false;
                            }
                            Kb.b = nonEmpty;
                            return;
                        }
                        return;
                    }
                    catch ( Throwable th7 )
                    {
                        Ip
                                .a( th7, Kb.class );
                        return;
                    }
                }
                return;
            // Kind 4 branches on ub.c(): when that is false only pR.u() is called; when it is
            // true, qR.e is set to true before qR.d() runs.
            case 4:
                if ( enabled && !Ip.b( qR.class ) )
                {
                    try
                    {
                        if ( !ub.c() )
                        {
                            pR.u();
                            return;
                        }
                        qR.e.set( true );
                        qR.d();
                        return;
                    }
                    catch ( Throwable th8 )
                    {
                        Ip.a( th8, qR.class );
                        return;
                    }
                }
                return;
            // Kind 5 follows kind 3 for qw0: settings.r is passed to the instance's a method.
            // qw0.b then becomes true if either qw0.c or qw0.d has an entry; with both empty it
            // stays false and the step reruns on a later call.
            case 5:
                if ( enabled && !Ip.b( qw0.class ) )
                {
                    try
                    {
                        if ( !qw0.b )
                        {
                            qw0 instance = qw0.a;
                            if ( !Ip.b( instance ) )
                            {
                                try
                                {
                                    HC settings = KC
                                            .k( WB.b(), false );
                                    if ( settings != null )
                                    {
                                        instance.a( settings.r );
                                    }
                                }
                                catch ( Throwable th9 )
                                {
                                    Ip.a( th9, instance );
                                }
                            }
                            if ( qw0.c.isEmpty() && qw0.d.isEmpty() )
                            {
                                nonEmpty = false;
                            }
                            qw0.b = nonEmpty;
                            return;
                        }
                        return;
                    }
                    catch ( Throwable th10 )
                    {
                        Ip
                                .a( th10, qw0.class );
                        return;
                    }
                }
                return;
            // Kind 6 sets Rg0.b before calling Rg0.a.a(), the same order as kind 1.
            case 6:
                if ( enabled && !Ip.b( Rg0.class ) )
                {
                    try
                    {
                        Rg0.b = true;
                        Rg0.a.a();
                        return;
                    }
                    catch ( Throwable th11 )
                    {
                        Ip.a( th11, Rg0.class );
                        return;
                    }
                }
                return;
            // Kind 7 copies settings.n into k20.c and sets k20.b only when k20.c ends up non-null.
            // It never resets k20.b to false, and null settings leave any earlier k20.c in place.
            case 7:
                if ( enabled && !Ip.b( k20.class ) )
                {
                    try
                    {
                        k20 instance =
                                k20.a;
                        if ( !Ip.b( instance ) )
                        {
                            try
                            {
                                HC settings = KC
                                        .k( WB.b(), false );
                                if ( settings != null )
                                {
                                    k20.c = settings.n;
                                }
                            }
                            catch ( Throwable th12 )
                            {
                                Ip.a( th12, instance );
                            }
                        }
                        if ( k20.c != null )
                        {
                            k20.b = true;
                            return;
                        }
                        return;
                    }
                    catch ( Throwable th13 )
                    {
                        Ip.a( th13, k20.class );
                        return;
                    }
                }
                return;
            // Kind 8 replaces Dc.c only when pF0.l returns a set, so a null parse keeps the
            // previous set. Dc.b is set true when that set has an entry and is otherwise left
            // unchanged.
            case 8:
                if ( enabled && !Ip.b( Dc.class ) )
                {
                    try
                    {
                        Dc dc = Dc.a;
                        if ( !Ip.b( dc ) )
                        {
                            try
                            {
                                HC settings = KC
                                        .k( WB.b(), false );
                                if ( settings != null )
                                {
                                    JSONArray jSONArray2 = settings.o;
                                    HashSet params = pF0.l(
                                            jSONArray2 );
                                    if ( params != null )
                                    {
                                        Dc.c = params;
                                    }
                                }
                            }
                            catch ( Throwable th14 )
                            {
                                Ip.a( th14, dc );
                            }
                        }
                        HashSet hashSet = Dc.c;
                        if ( hashSet != null && !hashSet.isEmpty() )
                        {
                            Dc.b = true;
                        }
                        return;
                    }
                    catch ( Throwable th15 )
                    {
                        Ip.a( th15, Dc.class );
                        return;
                    }
                }
                return;
            // Kind 9 calls hl0.a.a() before checking hl0.c, and only ever raises hl0.b to true,
            // never clearing it.
            case 9:
                if ( enabled && !Ip.b( hl0.class ) )
                {
                    try
                    {
                        hl0.a.a();
                        if ( !hl0.c.isEmpty() )
                        {
                            hl0.b = true;
                        }
                        return;
                    }
                    catch ( Throwable th16 )
                    {
                        Ip.a( th16, hl0.class );
                        return;
                    }
                }
                return;
            // Unlike kind 9, kind 10 assigns Fq0.b outright, so a call that finds both Fq0.c and
            // Fq0.d empty sets it back to false.
            case 10:
                if ( enabled && !Ip.b( Fq0.class ) )
                {
                    try
                    {
                        Fq0.a.a();
                        if ( !Fq0.c.isEmpty() || !Fq0.d.isEmpty() )
                        {
                            anyPresent = true;
                        }
                        Fq0.b = anyPresent;
                        return;
                    }
                    catch ( Throwable th17 )
                    {
                        Ip.a( th17, Fq0.class );
                        return;
                    }
                }
                return;
            // Kind 11 has no Ip guard and catches only JSONException. It builds a GET request to
            // WB.b() with /cloudbridge_settings appended and q7(0) as callback, logs the request
            // under APP_EVENTS with tag r7, then calls request.d().
            case 11:
                if ( enabled )
                {
                    boolean flag = r7.a;
                    R10 behavior = R10.APP_EVENTS;
                    try
                    {
                        // keeps the JSONException handler below reachable for the compiler
                        if ( false )
                        {
                            throw ( JSONException ) null;
                        }
                        q7 callback = new q7( 0 );
                        eL request = new eL( null,
                                WB.b().concat( "/cloudbridge_settings" ), null,
                                NN.GET, callback );
                        q60 logger = N10.c;
                        q60.j( behavior, "r7",
                                " \n\nCreating Graph Request: \n=============\n%s\n\n ",
                                new Object[]
                                { request } );
                        request.d();
                    }
                    catch ( JSONException e )
                    {
                        // A JSONException is logged under the same tag with text from k7.B(e), and
                        // the call still returns normally.
                        q60 logger = N10.c;
                        q60.j( behavior, "r7",
                                " \n\nGraph Request Exception: \n=============\n%s\n\n ",
                                new Object[]
                                { k7.B( e ) } );
                    }
                }
                return;
            case 12:
                if ( enabled && !Ip.b( WK.class ) )
                {
                    try
                    {
                        WK.c = true;
                        WK.d = new XK( WB.a() );
                        WK.e = "https://www." + WB.q
                                + "/privacy_sandbox/mobile/register/trigger";
                        return;
                    }
                    catch ( Throwable th18 )
                    {
                        Ip.a( th18, WK.class );
                        return;
                    }
                }
                return;
            // Kind 13 calls Kc0.a() with no guard or catch, so anything it throws reaches the
            // caller.
            case 13:
                if ( enabled )
                {
                    Kc0.a();
                }
                return;
            // Kind 14 only sets YK.a to true.
            case 14:
                if ( enabled && !Ip.b( YK.class ) )
                {
                    try
                    {
                        YK.a.set( true );
                        return;
                    }
                    catch ( Throwable th19 )
                    {
                        Ip.a( th19, YK.class );
                        return;
                    }
                }
                return;
            // Kind 15 sets Nn0.b before calling Nn0.a.b().
            case 15:
                if ( enabled && !Ip.b( Nn0.class ) )
                {
                    try
                    {
                        Nn0.b = true;
                        Nn0.a.b();
                        return;
                    }
                    catch ( Throwable th20 )
                    {
                        Ip.a( th20, Nn0.class );
                        return;
                    }
                }
                return;
            // Kind 16 submits task g(14) to WB.c(). An Exception there is dropped, while other
            // Throwables go to Ip.a with U60.class.
            case 16:
                if ( enabled && !Ip.b( U60.class ) )
                {
                    try
                    {
                        g task = new g( 14 );
                        try
                        {
                            WB.c().execute( task );
                            return;
                        }
                        catch ( Exception unused3 )
                        {
                            return;
                        }
                    }
                    catch ( Throwable th21 )
                    {
                        Ip.a( th21, U60.class );
                        return;
                    }
                }
                return;
        }
    }

    /**
     * Applies the sRGB transfer curve to the absolute value and restores the input's sign with
     * copySign; the constants are 1/1.055, 0.055/1.055 and 1/12.92. Any kind but 28 decodes. For
     * example, 0.5 becomes (0.9479*0.5+0.0521)^2.4, about 0.214; 0.02, below the 0.04045 break,
     * becomes 0.02/12.92, about 0.00155; and -0.5 becomes about -0.214.
     */
    @Override
    public double e( double d )
    {
        switch ( kind )
        {
            default:
                // gamma-encoded value to linear, keeping the sign
                double magnitude = d;
                if ( d < 0.0d )
                {
                    magnitude = -d;
                }
                return Math.copySign( magnitude >= 0.04045d
                        ? Math.pow( 0.9478672985781991d * magnitude + 0.05213270142180095d, 2.4d )
                        : magnitude * 0.07739938080495357d, d );
            // Kind 28 inverts the curve: 0.214 gives (0.214^(1/2.4)-0.0521)/0.9479, about 0.5.
            // Below 0.0031308, which is 0.04045/12.92 where the two pieces meet, it only divides
            // by the 1/12.92 slope.
            case 28:
                // linear value to gamma-encoded, keeping the sign
                double value = d;
                if ( d < 0.0d )
                {
                    value = -d;
                }
                double divisor;
                if ( value >= 0.0031308049535603718d )
                {
                    value = Math.pow( value, 0.4166666666666667d ) - 0.05213270142180095d;
                    divisor = 0.9478672985781991d;
                }
                else
                {
                    divisor = 0.07739938080495357d;
                }
                return Math.copySign( value / divisor, d );
        }
    }

    /**
     * Ignores the incoming message and replies with a list. On success that list is US.x of the
     * current time in milliseconds. If that throws a ChannelError, the list is US.y of its code,
     * message and details; for any other Throwable it holds the simple class name, toString, and a
     * string joining the cause and stack trace.
     */
    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public void onMessage( Object obj,
            BasicMessageChannel.Reply reply )
    {
        VS.p( reply, "reply" );
        List list;
        try
        {
            list = US
                    .x( System.currentTimeMillis() );
        }
        catch ( Throwable th )
        {
            if ( th instanceof ChannelError )
            {
                ChannelError error = ( ChannelError ) th;
                list = US.y( new Object[]
                        { error.code, error.message, error.details } );
            }
            else
            {
                list = US.y(
                        new String[]
                        { th.getClass().getSimpleName(), th.toString(),
                                Rf.k( "Cause: ", th.getCause(),
                                        ", Stacktrace: ",
                                        Log.getStackTraceString( th ) ) } );
            }
        }
        reply.reply( list );
    }
}
