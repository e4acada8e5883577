/*
 * Places one floating popup per evaluated rule over a 3D swing view, projecting each rule's 3D
 * anchor to screen pixels through the renderer, and opens a paging dialog of rule suggestions.
 * startTrainer evaluates the rules and builds popups only while the shared tips list is empty.
 * Later calls, and updateRulePopups, only re-project the existing popups. Popup clicks restack
 * views in the viewport and then either open the dialog or publish a view-mode event. reset
 * empties the list on the UI thread so the next startTrainer rebuilds.
 */
package com.nortatra.Fragments.Swings;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortatra.Application.Application;
import com.nortatra.Events.ChangeViewModeEvent;
import com.nortatra.Fragments.Swings.Rendering.SwingRenderer;
import com.nortatra.Model.Rules.Rule;
import com.nortatra.Model.Rules.RuleSet;
import com.nortatra.Model.SingleSwing;
import com.nortatra.R;
import com.nortatra.UI.TipPopup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import min3d.vos.Number3d;

public class TipsManager {
	private ArrayList<TipPopup> tips = new ArrayList<TipPopup>();

	private Activity activity;
	private ViewGroup viewPort;
	private SwingRenderer renderer;

	private int glWidth, glHeight;

	public TipsManager(Activity activity, ViewGroup viewPort,
			SwingRenderer renderer) {
		this.activity = activity;
		this.viewPort = viewPort;
		this.renderer = renderer;
		
		glWidth = renderer.getGLWidth();
		glHeight = renderer.getGLHeight();
	}

	public void startTrainer(RuleSet ruleSet, SingleSwing swing,
			Number3d moveVector) {
		// While popups already exist, the rule set and swing passed in are ignored and the old
		// popups are only re-projected, so new results appear only after reset.
		if (tips.size() == 0) {
			List<Rule> m_rules = ruleSet.evaluate(swing);
			Application.instance().RuleFactory().setEvaluatedRules(m_rules);

			for (Rule rule : m_rules) {
				// The anchor is the hand position at the rule's club position, made relative to
				// position 0 and offset by moveVector. For example, hand (3,5,0), start (1,1,0)
				// and move (0,2,0) give (2,6,0). Cloning keeps subtract and add off the swing's
				// stored vector.
				Number3d vertecesUnderHand = swing.HCorrPosition[rule
						.getClubPosition()].clone();
				vertecesUnderHand.subtract(swing.HCorrPosition[0]);
				vertecesUnderHand.add(moveVector);

				TipPopup tip = createRulePopup(rule, vertecesUnderHand);
				setPopupPosition(tip, true);
			}
		} else {
			for (TipPopup tip : tips) {
				setPopupPosition(tip, true);
			}
		}
	}

	public void updateRulePopups(boolean visible) {
		for (TipPopup tip : tips) {
			setPopupPosition(tip, visible);
		}
	}

	/**
	 * The popup is added hidden to both the viewport and tips, and setPopupPosition later gives it
	 * a place and shows it.
	 */
	private TipPopup createRulePopup(final Rule rule, Number3d position) {
		final TipPopup tip = new TipPopup(activity, null, rule, position);
		tip.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)));
		tip.setTextColor(Color.WHITE);
		tip.mode(3);

		tip.setText(tip.getRule().getTitle());

		tip.setButtonOnClickLisener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click on the topmost tip moves it to the index of the first TipPopup child,
				// sending it behind the other popups, and then opens the dialog. A click on a
				// lower tip raises it to the top instead. If it overlaps another tip, the click
				// only raises it, so a covered tip is first revealed.
				if (viewPort.getChildAt(viewPort.getChildCount() - 1).equals(
						tip)) {
					for (int i = 0; i < viewPort.getChildCount(); i++) {
						if (viewPort.getChildAt(i) instanceof TipPopup) {
							viewPort.removeView(tip);
							viewPort.addView(tip, i);
							break;
						}
					}
				} else {
					viewPort.removeView(tip);
					viewPort.addView(tip);
					if (intersect(tip, new ArrayList<View>(tips)))
						return;
				}
				new TipDialog(activity, rule.getClass()).show();
			}
		});

		tip.setTextOnClickLisener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same restacking as the button listener, but a click that gets through switches
				// the view mode to the rule's display mode.
				if (viewPort.getChildAt(viewPort.getChildCount() - 1).equals(
						tip)) {
					for (int i = 0; i < viewPort.getChildCount(); i++) {
						if (viewPort.getChildAt(i) instanceof TipPopup) {
							viewPort.removeView(tip);
							viewPort.addView(tip, i);
							break;
						}
					}
				} else {
					viewPort.removeView(tip);
					viewPort.addView(tip);
					if (intersect(tip, new ArrayList<View>(tips)))
						return;
				}
				Application.instance().EventHub()
						.publishEvent(
								new ChangeViewModeEvent(rule.getDisplayMode(),
										true), true);

			}
		});

		tip.setVisibility(View.INVISIBLE);
		viewPort.addView(tip);

		tips.add(tip);

		return tip;
	}

	/**
	 * Tests v1's layout bounds against each other view except itself, and stops calling
	 * RectF.intersect after the first hit. Bounds come from the last layout pass, so unlaid-out
	 * views have empty rectangles.
	 */
	public boolean intersect(View v1, List<View> vList) {
		boolean intersect = false;
		RectF r1 = new RectF();
		r1.top = v1.getTop();
		r1.bottom = v1.getBottom();
		r1.left = v1.getLeft();
		r1.right = v1.getRight();

		for (View v2 : vList) {
			if (v1 == v2)
				continue;
			RectF r2 = new RectF();
			r2.top = v2.getTop();
			r2.bottom = v2.getBottom();
			r2.left = v2.getLeft();
			r2.right = v2.getRight();
			if (!intersect)
				intersect = r1.intersect(r2);
		}
		return intersect;
	}

	private void setPopupPosition(TipPopup rulePopup, boolean visible) {
		// The projection gives [x, y] in pixels. These raw values and the visibility flag are
		// stored on the popup before any shift is applied.
		int[] pos = renderer.getProjection(rulePopup.getPosition());
		
		int leftPos = pos[0];
		int topPos = pos[1];

		rulePopup.leftSh = leftPos;
		rulePopup.topSh = topPos;
		rulePopup.visibleSt = visible;
		
		if (!visible) {
			rulePopup.setVisibility(View.INVISIBLE);
		} else {
			int[] shift = rulePopup.getShift();

			// The cast needs margin layout params, and createRulePopup supplies
			// LinearLayout.LayoutParams, which qualify.
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) rulePopup
					.getLayoutParams();

			// shifted position, clamped to the viewport's top-left edge
			leftPos = leftPos + shift[0] < 0 ? 0 : leftPos + shift[0];
			topPos = topPos + shift[1] < 0 ? 0 : topPos + shift[1];

			// For example, projected x 40 with shift -60 gives -20, which becomes leftMargin 0. No
			// right or bottom clamp is applied.
			mlp.leftMargin = leftPos;
			mlp.topMargin = topPos;

			rulePopup.setVisibility(View.VISIBLE);
			rulePopup.requestLayout();
		}
		// This runs for hidden popups too, so a pass over tips leaves the last tip in the list on
		// top.
		rulePopup.bringToFront();
	}

	public void reset() {
		// Views are removed inside the UI-thread runnable, and the list is cleared there as well,
		// so tips becomes empty only once the removals have run.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (TipPopup tip : tips) {
					viewPort.removeView(tip);
				}
				tips.clear();
			}
		});

	}

	/**
	 * Pages through the evaluated rules in insertion order, keyed by rule class, starting at the
	 * class passed in.
	 */
	class TipDialog extends AlertDialog {
		private TextView txtTipTitle;
		private TextView txtTipSuggestionText;
		private TextView txtTipExplanationText;
		private ImageView btnCloseSuggestion;

		private View mainView;
		private Iterator<Class<?>> ruleIterator;
		private Class ruleClass;
		private boolean firstTip = true;

		public TipDialog(Activity activity, Class ruleClass) {
			super(activity);

			mainView = LayoutInflater.from(activity).inflate(
					R.layout.fragment_suggestion, null);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The constructor walks this iterator up to ruleClass, so nextTip continues from the
			// rule after the one shown.
			ruleIterator = getRules().keySet().iterator();

			Rect rectangle = new Rect();
			Window window = activity.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
			int computedWidth = rectangle.width();
			int computedHeight = rectangle.height();

			mainView.setMinimumWidth(computedWidth);
			mainView.setMinimumHeight(computedHeight);

			btnCloseSuggestion = (ImageView) mainView
					.findViewById(R.id.btnCloseSuggestion);
			btnCloseSuggestion.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			txtTipSuggestionText = (TextView) mainView
					.findViewById(R.id.txtTipSuggestionText);
			txtTipExplanationText = (TextView) mainView
					.findViewById(R.id.txtTipExplanationText);
			txtTipTitle = (TextView) mainView.findViewById(R.id.txtTipTitle);

			// firstTip ends false if any class comes before the match. With no match the iterator
			// runs out and the texts stay unset.
			while (ruleIterator.hasNext()) {
				Class rule = ruleIterator.next();
				if (rule == ruleClass) {
					setCurrentRule(rule);
					break;
				}
				firstTip = false;
			}

			mainView.findViewById(R.id.btnTipNext).setVisibility(
					ruleIterator.hasNext() ? View.VISIBLE : View.GONE);
			mainView.findViewById(R.id.btnTipPrev).setVisibility(
					firstTip ? View.GONE : View.VISIBLE);

			mainView.findViewById(R.id.btnTipNext).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							nextTip();
						}
					});
			mainView.findViewById(R.id.btnTipPrev).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							lastTip();
						}
					});

		}

		@Override
		public void show() {
			super.show();
			setContentView(mainView);
		}

		/**
		 * The map is rebuilt from the global evaluated set on every call. A duplicate class keeps
		 * its first position but holds the later rule.
		 */
		private LinkedHashMap<Class<?>, Rule> getRules() {
			LinkedHashMap<Class<?>, Rule> rules = new LinkedHashMap<Class<?>, Rule>();
			for (Rule rule : ((Application) getContext()
					.getApplicationContext()).getGlobals().RuleFactory()
					.getEvaluatedRuleSet()) {
				rules.put(rule.getClass(), rule);
			}
			return rules;
		}

		private void nextTip() {
			firstTip = false;
			if (ruleIterator.hasNext())
				setCurrentRule(ruleIterator.next());

			mainView.findViewById(R.id.btnTipNext).setVisibility(
					ruleIterator.hasNext() ? View.VISIBLE : View.GONE);
			mainView.findViewById(R.id.btnTipPrev).setVisibility(
					firstTip ? View.GONE : View.VISIBLE);
		}

		/**
		 * Previous does not step back one rule; it restarts the iterator and shows the first rule.
		 * nextTip leaves firstTip false, so the inverted check then hides Previous.
		 */
		private void lastTip() {
			firstTip = true;
			ruleIterator = getRules().keySet().iterator();
			nextTip();

			mainView.findViewById(R.id.btnTipNext).setVisibility(
					ruleIterator.hasNext() ? View.VISIBLE : View.GONE);
			mainView.findViewById(R.id.btnTipPrev).setVisibility(
					!firstTip ? View.GONE : View.VISIBLE);
		}

		/**
		 * The rule is looked up by class in a freshly built map. An unknown class returns early
		 * and leaves the current texts unchanged.
		 */
		private void setCurrentRule(Class rClass) {
			Rule rule = getRules().get(rClass);
			if (rule == null)
				return;

			txtTipSuggestionText.setText(rule.getSuggestion());
			txtTipExplanationText.setText(rule.getExplanation());
			txtTipTitle.setText(getContext().getString(R.string.suggestion_tip)
					+ " " + rule.getTitle());
		}
	}
}
