/*
 * Declares an empty Fragment with no layout or behaviour of its own.
 */
package com.fentania.module.circle.fragment

import androidx.fragment.app.Fragment

class VideoFragment : Fragment()
