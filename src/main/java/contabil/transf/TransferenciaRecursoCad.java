/*
 * Edits one resource transfer through ModeloCadastro, which loads the row named by chave into the
 * components whose names match its columns and writes them back on aplicar. The constructor must
 * fill both account combos before inserirValoresCampos, so that the stored account ids can be
 * selected. Queries run on the form's own transaction through consultar. Saving and cancelling
 * both end in fechar, whose callback gives control back to the opener.
 */
package contabil.transf;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.Util;

import contabil.Global;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Form of a transfer of resources (CONTABIL_TRANSF_RECURSO, key ID_TRANSFERE, ID_EXERCICIO,
 * ID_ORGAO) with its empenho items (CONTABIL_TRANSF_RECURSO_ITEM): the date and the origin and
 * destination accounts are chosen here, the origin among contasOrigem (ids separated by commas;
 * empty: any account). The row is written by whoever opens the form; with isInsercao set, cancelling
 * removes that new row and its items. The transfer is posted when it is baixada (BaixaTransferencia).
 */
public class TransferenciaRecursoCad extends ModeloCadastro {

    /** Set by the opener when the row was just created for this form. */
    public boolean isInsercao;
    private final Acesso acesso;
    private final Callback callback;
    private final String[] chave;

    public TransferenciaRecursoCad(Callback callback, Acesso acesso, String contasOrigem, String[] chave) {
        super(acesso, "CONTABIL_TRANSF_RECURSO", new String[]{"ID_TRANSFERE", "ID_EXERCICIO", "ID_ORGAO"}, chave);
        this.acesso = acesso;
        this.callback = callback;
        this.chave = chave;
        initComponents();
        // setRoot points the base class at the panel that holds the named fields DATA,
        // ID_CONTA_ORIGEM and ID_CONTA_DESTINO.
        setRoot(pnlCorpo);
        preencherContas(txtContaOrigem, contasOrigem);
        preencherContas(txtContaDestino, null);
        inserirValoresCampos();
        // An empty date still shows the mask characters, so only its digits are checked before
        // today's date is used.
        if (txtData.getText().replaceAll("[^0-9]", "").isEmpty()) {
            txtData.setText(Util.hoje());
        }
        preencherItens();
    }

    private List<Object[]> consultar(String sql, Object... p) {
        try (PreparedStatement ps = getTransacao().prepareStatement(sql)) {
            // The parameters are bound in order by setObject, so the number and types of p must
            // match the placeholders in sql.
            for (int i = 0; i < p.length; i++) {
                ps.setObject(i + 1, p[i]);
            }
            return acesso.getMatrizPura(ps.executeQuery());
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    private void preencherContas(JComboBox combo, String ids) {
        for (Object[] l : consultar("SELECT ID_CONTA, NOME || ' ' || COALESCE(NUMERO, '') FROM CONTABIL_CONTA WHERE ID_ORGAO = ? ORDER BY ID_CONTA", Global.Orgao.id)) {
            String id = Util.extrairStr(l[0]);
            // Commas are added at both ends of the list and of the id, so only whole ids match.
            // With ids "3, 7", id 7 is found in ",3,7," but id 17 is not, and a null or blank list
            // accepts every account.
            if (ids == null || ids.trim().isEmpty() || ("," + ids.replace(" ", "") + ",").contains("," + id + ",")) {
                // The label pads the id to three digits, giving for example "007 - NAME NUMBER",
                // while the stored value stays the bare id.
                combo.addItem(new CampoValor(Util.formatar("000", Util.extrairInteiro(l[0])) + " - " + Util.extrairStr(l[1]), id));
            }
        }
        // Nothing is preselected, so salvar will insist on a choice unless inserirValoresCampos
        // sets one.
        combo.setSelectedIndex(-1);
    }

    private void preencherItens() {
        DefaultTableModel m = (DefaultTableModel) tblItens.getModel();
        double total = 0;
        for (Object[] l : consultar("SELECT E.ID_EMPENHO, E.ID_EXERCICIO, F.NOME, I.VALOR FROM CONTABIL_TRANSF_RECURSO_ITEM I\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = I.ID_REGEMPENHO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE I.ID_TRANSFERE = ? AND I.ID_EXERCICIO = ? AND I.ID_ORGAO = ?", Integer.parseInt(chave[0]), Integer.parseInt(chave[1]), Util.desmascarar("'", chave[2]))) {
            // The empenho is shown as id/exercício; the total is summed from the raw doubles, not
            // from the formatted text.
            m.addRow(new Object[]{l[0] + "/" + l[1], l[2], Util.parseSqlToBrFloat(Util.extrairDouble(l[3]))});
            total += Util.extrairDouble(l[3]);
        }
        lblTotal.setText("Total: " + Util.parseSqlToBrFloat(total));
    }

    @Override
    protected boolean salvar() {
        // An index below 0 means that no account was chosen in that combo.
        if (txtContaOrigem.getSelectedIndex() < 0 || txtContaDestino.getSelectedIndex() < 0) {
            Util.mensagemAlerta("Selecione as contas de origem e destino!");
            return false;
        }
        if (txtContaOrigem.getSelectedItem().equals(txtContaDestino.getSelectedItem())) {
            Util.mensagemAlerta("As contas de origem e destino devem ser diferentes!");
            return false;
        }
        return true;
    }

    @Override
    protected CampoValor[] camposExtrasSalvar() {
        // Both ID_ORIGEM and ID_DESTINO are written with the current órgão, as in the insert made
        // by the opener.
        return new CampoValor[]{new CampoValor(Global.Orgao.id, "ID_ORIGEM"), new CampoValor(Global.Orgao.id, "ID_DESTINO")};
    }

    private void confirmar() {
        if (aplicar()) {
            // Clearing the flag once the save succeeds means that a later cancel no longer deletes
            // the saved transfer.
            isInsercao = false;
            fechar();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar a transferência.", getUltimaMsgErro());
        }
    }

    /** Cancelling a transfer just created removes it with its items. */
    private void cancelar() {
        if (isInsercao) {
            Connection c = getTransacao();
            try {
                // The items are deleted before the header; the commit covers both, and the form
                // still closes if the delete fails.
                for (String t : new String[]{"CONTABIL_TRANSF_RECURSO_ITEM", "CONTABIL_TRANSF_RECURSO"}) {
                    try (PreparedStatement ps = c.prepareStatement("DELETE FROM " + t + " WHERE ID_TRANSFERE = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?")) {
                        ps.setInt(1, Integer.parseInt(chave[0]));
                        ps.setInt(2, Integer.parseInt(chave[1]));
                        ps.setString(3, Util.desmascarar("'", chave[2]));
                        ps.executeUpdate();
                    }
                }
                c.commit();
            } catch (SQLException ex) {
                Util.erro("Falha ao remover a transferência.", ex);
            }
        }
        fechar();
    }

    @Override
    public void fechar() {
        super.fechar();
        // The callback hands control back to the opener, which restores and reloads its grid.
        if (callback != null) {
            callback.acao();
        }
    }

    @Override
    protected void eventoF5() {
        // F5 and F6 do the same as the Cancelar and Salvar buttons.
        cancelar();
    }

    @Override
    protected void eventoF6() {
        confirmar();
    }

    private void initComponents() {
        pnlCorpo = new JPanel();
        txtData = new EddyFormattedTextField();
        txtData.setMask("##/##/####");
        // Each component's name is a column of CONTABIL_TRANSF_RECURSO; the base class reads and
        // writes the row through these names.
        txtData.setName("DATA");
        txtContaOrigem = new JComboBox();
        txtContaOrigem.setName("ID_CONTA_ORIGEM");
        txtContaDestino = new JComboBox();
        txtContaDestino.setName("ID_CONTA_DESTINO");
        tblItens = new JTable(new DefaultTableModel(new String[]{"Empenho", "Fornecedor", "Valor"}, 0) {
            @Override
            public boolean isCellEditable(int r, int c) {
                // The items are read-only here, and the grid is filled only by preencherItens.
                return false;
            }
        });
        lblTotal = new JLabel();
        JLabel l1 = new JLabel("Data:"), l2 = new JLabel("Conta origem:"), l3 = new JLabel("Conta destino:");
        JScrollPane scr = new JScrollPane(tblItens);
        GroupLayout layout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(l1).addComponent(l2).addComponent(l3))
                        .addGroup(layout.createParallelGroup().addComponent(txtData, 90, 90, 90).addComponent(txtContaOrigem).addComponent(txtContaDestino)))
                .addComponent(scr).addComponent(lblTotal, GroupLayout.Alignment.TRAILING));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l1).addComponent(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l2).addComponent(txtContaOrigem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l3).addComponent(txtContaDestino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addComponent(scr, 150, 250, Short.MAX_VALUE).addComponent(lblTotal));
        JPanel pnlBotoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton btnSalvar = new JButton("Salvar (F6)"), btnCancelar = new JButton("Cancelar (F5)");
        btnSalvar.addActionListener(e -> confirmar());
        btnCancelar.addActionListener(e -> cancelar());
        pnlBotoes.add(btnSalvar);
        pnlBotoes.add(btnCancelar);
        setLayout(new BorderLayout());
        add(pnlCorpo, BorderLayout.CENTER);
        add(pnlBotoes, BorderLayout.SOUTH);
    }

    private JPanel pnlCorpo;
    private EddyFormattedTextField txtData;
    private JComboBox txtContaOrigem;
    private JComboBox txtContaDestino;
    private JTable tblItens;
    private JLabel lblTotal;
}
