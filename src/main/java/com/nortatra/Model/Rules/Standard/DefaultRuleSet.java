/*
 * Supplies the default named rule set, whose name and rules all read their text from the one
 * context given at construction.
 */
package com.nortatra.Model.Rules.Standard;

import android.content.Context;

import com.nortatra.Model.Rules.Rule;
import com.nortatra.Model.Rules.RuleSet;
import com.nortatra.R;

import java.util.List;
import java.util.Vector;

public class DefaultRuleSet extends RuleSet {
	private Context context;
	
	public DefaultRuleSet(Context context) {
		this.context = context;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.nortatra.Model.Rules.RuleSet#getName()
	 */
	@Override
	public String getName() { return context.getString(R.string.rule_set_default); }
	/**
	 * Builds a new Vector on each call, holding the putt plane, face-on and down-the-line rules in
	 * that order.
	 */
	@Override
	protected List<Rule> getRules() {
		List<Rule> rules = new Vector<Rule>();
	
        rules.add(new PuttOHPlaneRule(context));

        rules.add(new NeutralFaceOnRule(context));
        rules.add(new NeutralDTLRule(context));

		return rules;
	}
}
