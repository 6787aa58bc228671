/*
 * A modal dialog whose text field takes one code at a time. Pressing Enter or the Baixar button
 * runs baixar, which updates the matching restitution items, commits on the borrowed connection
 * and reports the result in the status label. The field is then cleared and refocused so the next
 * code can be read straight away. F5 or Fechar disposes the dialog.
 */
package contabil.receita;

import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Regularizes restitution items by the bar code of their document: each code read (the DOCUMENTO of
 * a CONTABIL_RESTITUICAO_ITEM not yet regularized) marks that item regularized today, committed at
 * once on the transaction the caller lends while the dialog is open.
 */
public class DlgBaixaRestituicaoCodBarra extends HotkeyDialog {

    /**
     * Owned by the caller: the dialog commits on it after every code but never closes it.
     */
    private final Connection transacao;

    public DlgBaixaRestituicaoCodBarra(java.awt.Window parent, Connection transacao) {
        super(parent, true);
        this.transacao = transacao;
        initComponents();
        setLocationRelativeTo(parent);
    }

    private void baixar() {
        String cod = txtCod.getText().trim();
        // A blank read does nothing, so a stray Enter neither touches the database nor clears the
        // status.
        if (cod.isEmpty()) {
            return;
        }
        // Only items still open and not cancelled match, so reading the same code twice updates
        // zero rows the second time. Every open item sharing that DOCUMENTO is marked, not just
        // one.
        try (PreparedStatement ps = transacao.prepareStatement("UPDATE CONTABIL_RESTITUICAO_ITEM SET DT_REGULARIZACAO = CURRENT_DATE"
                + " WHERE DOCUMENTO = ? AND DT_REGULARIZACAO IS NULL AND DATA_CANCELAMENTO IS NULL")) {
            ps.setString(1, cod);
            int n = ps.executeUpdate();
            // Committing per code keeps each regularization even if the dialog is left open. On an
            // SQLException the commit is skipped and only the error is shown.
            transacao.commit();
            // n is the number of rows updated; 0 means the code matched no open item.
            lblSituacao.setText(n == 0 ? "Documento " + cod + " não encontrado ou já baixado." : "Documento " + cod + " baixado.");
        } catch (SQLException ex) {
            Util.erro("Falha ao baixar a restituição.", ex);
        }
        // Runs after success and failure alike, leaving the field ready for the next read.
        txtCod.setText("");
        txtCod.requestFocus();
    }

    @Override
    protected void eventoF5() {
        dispose();
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Baixar restituição por código de barras");
        txtCod = new JTextField(30);
        txtCod.addActionListener(e -> baixar());
        lblSituacao = new JLabel(" ");
        JPanel centro = new JPanel(new BorderLayout(6, 6));
        JPanel linha = new JPanel(new FlowLayout(FlowLayout.LEFT));
        linha.add(new JLabel("Código:"));
        linha.add(txtCod);
        centro.add(linha, BorderLayout.NORTH);
        centro.add(lblSituacao, BorderLayout.SOUTH);
        JButton btnBaixar = new JButton("Baixar"), btnFechar = new JButton("Fechar (F5)");
        btnBaixar.addActionListener(e -> baixar());
        btnFechar.addActionListener(e -> dispose());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btnBaixar);
        botoes.add(btnFechar);
        getContentPane().add(centro, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        pack();
    }

    /**
     * Receives the code; its action (Enter) runs baixar.
     */
    public JTextField txtCod;
    private JLabel lblSituacao;
}
