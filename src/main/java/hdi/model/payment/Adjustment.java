package hdi.model.payment;

public class Adjustment {
}
