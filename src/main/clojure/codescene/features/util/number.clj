;; Turns an id given as an integer or a digit string into an integer.
(ns codescene.features.util.number)

(defn as-int
  "The integer for an integer or a string of digits; throws for anything else, nil and \"\" included."
  [x]
  (if (integer? x) x (Integer/parseInt x)))
