/*
 * Hands out rule sets and keeps the last evaluated rules in memory. getRuleSet builds a new
 * DefaultRuleSet from the stored Context on every call and ignores the user. setEvaluatedRules
 * stores the list that getEvaluatedRuleSet returns.
 */
package com.nortatra.Persistence.Factories;

import android.content.Context;

import com.nortatra.Interfaces.Persistence.Factories.IRuleFactory;
import com.nortatra.Model.Rules.Rule;
import com.nortatra.Model.Rules.RuleSet;
import com.nortatra.Model.Rules.Standard.DefaultRuleSet;
import com.nortatra.Models.User;

import java.util.LinkedList;
import java.util.List;

public class RuleFactory implements IRuleFactory {

    private Context context;
    private List<Rule> evaluatedRules;

    public RuleFactory(Context context) {
        this.context = context;
    }

    @Override
    public RuleSet getRuleSet(User user) {
        return new DefaultRuleSet(context);
    }

    @Override
    public Iterable<Rule> getEvaluatedRuleSet() {
        if(evaluatedRules != null) {
            return evaluatedRules;
        } else {
            return new LinkedList<>();
        }
    }

    @Override
    public void setEvaluatedRules(List<Rule> evaluatedRules) {
        this.evaluatedRules = evaluatedRules;
    }
}
