/*
 * Replacement written for this program: stands in for the maker's library class
 * eddydata.calculadora.Interface, a small calculator window (digits, + - * /, =, C), numbers in
 * Brazilian format.
 */
package eddydata.calculadora;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Interface extends JDialog {

    private final JTextField txtVisor = new JTextField("0");
    private BigDecimal acumulado;
    private char operacao = ' ';
    private boolean novoNumero = true;

    public Interface() {
        setTitle("Calculadora");
        setModal(false);
        txtVisor.setEditable(false);
        txtVisor.setHorizontalAlignment(SwingConstants.RIGHT);
        txtVisor.setFont(txtVisor.getFont().deriveFont(18f));
        JPanel teclas = new JPanel(new GridLayout(5, 4, 4, 4));
        for (String t : new String[]{"7", "8", "9", "/", "4", "5", "6", "*", "1", "2", "3", "-", "0", ",", "=", "+", "C"}) {
            JButton b = new JButton(t);
            b.addActionListener(e -> tecla(t.charAt(0)));
            teclas.add(b);
        }
        JPanel pnl = new JPanel(new BorderLayout(0, 6));
        pnl.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        pnl.add(txtVisor, BorderLayout.NORTH);
        pnl.add(teclas, BorderLayout.CENTER);
        setContentPane(pnl);
        setSize(260, 300);
    }

    private BigDecimal visor() {
        return new BigDecimal(txtVisor.getText().replace(".", "").replace(",", "."));
    }

    private void tecla(char t) {
        if (Character.isDigit(t) || t == ',') {
            String atual = novoNumero ? "0" : txtVisor.getText();
            if (t == ',' && atual.contains(",")) {
                return;
            }
            txtVisor.setText(atual.equals("0") && t != ',' ? String.valueOf(t) : atual + t);
            novoNumero = false;
        } else if (t == 'C') {
            acumulado = null;
            operacao = ' ';
            txtVisor.setText("0");
            novoNumero = true;
        } else {
            try {
                BigDecimal v = visor();
                if (acumulado == null || operacao == ' ') {
                    acumulado = v;
                } else if (!novoNumero || t == '=') {
                    switch (operacao) {
                        case '+': acumulado = acumulado.add(v); break;
                        case '-': acumulado = acumulado.subtract(v); break;
                        case '*': acumulado = acumulado.multiply(v); break;
                        default: acumulado = acumulado.divide(v, MathContext.DECIMAL64);
                    }
                }
                txtVisor.setText(new DecimalFormat("#,##0.##########", new DecimalFormatSymbols(new Locale("pt", "BR"))).format(acumulado));
                operacao = t == '=' ? ' ' : t;
            } catch (ArithmeticException | NumberFormatException e) {
                txtVisor.setText("Erro");
                acumulado = null;
                operacao = ' ';
            }
            novoNumero = true;
        }
    }
}
