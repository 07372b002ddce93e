/*
 * Fragment that builds its view in code, a ScrollView around a vertical LinearLayout. Once the
 * view exists, it reads the Api from its arguments and loads the forecast in the view lifecycle's
 * scope. Each day becomes one padded TextView; if the request or parsing fails, a single line with
 * the error is shown instead. onViewCreated requires the Api argument, which newInstance sets.
 */
package pl.norririo.library.android_weather_library.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import pl.norririo.library.android_weather_library.Api
import pl.norririo.library.android_weather_library.Forecast

/** Shows the forecast that its Api returns, one line a day, or the error when it can't be had. */
class WeatherFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val days = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        return ScrollView(requireContext()).apply { addView(days) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val api = requireArguments().getSerializable(ARG_API) as Api
        // Relies on onCreateView: the root is the ScrollView and its only child is the day list.
        val days = (view as ViewGroup).getChildAt(0) as LinearLayout
        // Tied to the view lifecycle, so the request is cancelled along with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            val lines = runCatching { api.getForecast().days.map(::describe) }
                .getOrElse { listOf(it.message ?: it.toString()) }
            // Padding is in raw pixels, not dp.
            lines.forEach { line -> days.addView(TextView(days.context).apply { text = line; setPadding(32, 24, 32, 24) }) }
        }
    }

    /**
     * Example: min 3.4, max 11.6, precipitation 0.25 give "3…12 °C  0.3 mm" after the date and
     * condition. format uses the default locale, so the decimal mark may be a comma.
     */
    private fun describe(day: Forecast.Day) =
        "${day.date}  ${day.condition}  %.0f…%.0f °C  %.1f mm".format(day.minTemp, day.maxTemp, day.precipitation)

    companion object {
        private const val ARG_API = "api"

        // The Api goes into the arguments as a Serializable, so it survives fragment recreation.
        fun newInstance(api: Api): Fragment = WeatherFragment().apply { arguments = bundleOf(ARG_API to api) }
    }
}
