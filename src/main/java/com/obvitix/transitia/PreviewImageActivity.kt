/*
 * Shows one image, loaded by Glide from the "extraImageUrl" extra, with padding for the status and
 * navigation bars. A second button appears only when the "extraExternalLink" extra is present, and
 * it opens that link through an ACTION_VIEW intent. The back press and the first button both call
 * finish, which adds the closing animation.
 */
package com.obvitix.transitia

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.addCallback
import androidx.core.view.isInvisible
import app.animation.ActivityAnimator
import com.bumptech.glide.Glide
import com.obvitix.transitia.databinding.ActivityPreviewImageBinding
import dev.chrisbanes.insetter.applyInsetter
import app.ui.extensions.setLightStatusBars
import app.async.setEdgeToEdge

class PreviewImageActivity : Hilt_PreviewImageActivity() {
    private lateinit var binding: ActivityPreviewImageBinding

    /**
     * Every way of closing this screen goes through here, so the closing animation runs after
     * super.finish for back presses and button taps alike.
     */
    override fun finish() {
        super.finish()
        ActivityAnimator.animateClose(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPreviewImageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setEdgeToEdge()
        setLightStatusBars(false)

        onBackPressedDispatcher.addCallback(this) {
            finish()
        }

        binding.root.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                padding()
            }
        }

        binding.firstButton.setOnClickListener {
            finish()
        }

        val externalLink = intent.getStringExtra("extraExternalLink")
        // Without a link the button is hidden but keeps its space in the layout
        binding.secondButton.isInvisible = externalLink.isNullOrBlank()
        binding.secondButton.setOnClickListener {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                // Any exception from parsing or starting the view intent, such as no app handling
                // the link, is dropped and the tap does nothing.
                intent.data = Uri.parse(externalLink ?: "")
                startActivity(intent)
            } catch (_: Exception) {}
        }

        val url = intent.getStringExtra("extraImageUrl")
        Glide.with(this)
            .load(url)
            .placeholder(R.drawable.preview_image_default)
            .into(binding.photoView)
    }

    companion object
}
