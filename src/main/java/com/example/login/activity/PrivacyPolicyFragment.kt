/*
 * Fragment that shows links to the service agreement and the privacy policy, plus an agree
 * checkbox. Both links open TextActivity with a "title" extra that tells it which text to show. A
 * hosting screen calls isChecked to see whether the user agreed. isChecked only works while the
 * fragment's view exists.
 */
package com.example.login.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment
import com.example.login.R

class PrivacyPolicyFragment : Fragment() {

    companion object {
        fun newInstance(): PrivacyPolicyFragment {
            return PrivacyPolicyFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_privicy_policy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView here returns the same view passed in, since the view is set before
        // onViewCreated runs.
        requireView().findViewById<TextView>(R.id.tv_service_contract).setOnClickListener {
            val intent = Intent()
            intent.putExtra("title", "服务协议")
            // The Intent is explicit, with the hosting activity as its context.
            intent.setClass(requireActivity(), TextActivity::class.java)
            requireActivity().startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            val intent = Intent()
            intent.putExtra("title", "隐私政策")
            intent.setClass(requireActivity(), TextActivity::class.java)
            requireActivity().startActivity(intent)
        }
    }

    /**
     * 是否选中
     */
    fun isChecked():Boolean{
       // requireView throws IllegalStateException if this runs before onCreateView or after the
       // view is destroyed.
       val check = requireView().findViewById<AppCompatCheckBox>(R.id.check_agree)
        return check.isChecked
    }
}
