/*
 * Maintains contract model texts per órgão and produces a filled contract from one invoice. listar
 * fills the list, and selecting a model loads it through abrir into the name and text; idModelo,
 * the shared state, tells salvar whether to INSERT or UPDATE. gerar takes the text currently in
 * the editor, saved or not, substitutes the invoice fields read from CONTABIL_FATURA and
 * CONTABIL_CLIENTE, and offers the result for printing. Every statement goes through preparar and
 * is scoped by Global.Orgao.id.
 */
package contabil.contrato;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import contabil.Global;

import java.awt.Frame;
import java.awt.print.PrinterException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Contract models of the billing of the órgão (CONTABIL_MODELO_CONTRATO): a text in which
 * #CLIENTE#, #CPF_CNPJ#, #ENDERECO#, #CIDADE#, #FATURA#, #DESCRICAO#, #VALOR#, #VENCIMENTO#,
 * #DATA# and #ORGAO# take the values of the invoice chosen when the contract is generated, and the
 * contract is printed.
 */
public class DlgModeloContrato extends JDialog {

    private final Acesso acesso;
    /**
     * Key of the model in the editor, or null for a new one. It is set after a successful save, so
     * a second save updates instead of inserting again.
     */
    private Integer idModelo;
    private final DefaultListModel<CampoValor> modelos = new DefaultListModel<CampoValor>();
    private final JList<CampoValor> lstModelos = new JList<CampoValor>(modelos);
    private final JTextField txtNome = new JTextField();
    private final JTextArea txtTexto = new JTextArea(18, 60);
    /**
     * Filled once, in the constructor; each item shows the invoice id and client name and carries
     * the invoice id as text.
     */
    private final JComboBox<CampoValor> cbFatura = new JComboBox<CampoValor>();

    public DlgModeloContrato(Frame dono, boolean modal, Acesso acesso) {
        super(dono, "Modelos de Contrato", modal);
        this.acesso = acesso;
        initComponents();
        // The LEFT JOIN keeps invoices that have no matching client of the same órgão.
        for (Object[] l : acesso.getVector("SELECT F.ID_FATURA, C.NOME FROM CONTABIL_FATURA F LEFT JOIN CONTABIL_CLIENTE C ON C.ID_CLIENTE = F.ID_CLIENTE"
                + " AND C.ID_ORGAO = F.ID_ORGAO WHERE F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " ORDER BY F.ID_FATURA")) {
            cbFatura.addItem(new CampoValor(Util.extrairStr(l[0]) + " - " + Util.extrairStr(l[1]), Util.extrairStr(l[0])));
        }
        listar();
        setLocationRelativeTo(dono);
    }

    /**
     * Binds each param to ? number i+1, so the argument order must follow the order of the ? in
     * sql; for example, (sql, 5, org) sets ?1 = 5 and ?2 = org. Callers close the returned
     * statement through try-with-resources.
     */
    private PreparedStatement preparar(String sql, Object... params) throws SQLException {
        PreparedStatement ps = acesso.getConexao().prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
        return ps;
    }

    /**
     * Rebuilds the list. Clearing it drops the selection, and abrir ignores null, so the editor
     * keeps its text.
     */
    private void listar() {
        modelos.clear();
        try (PreparedStatement ps = preparar("SELECT ID_MODELO, NOME FROM CONTABIL_MODELO_CONTRATO WHERE ID_ORGAO = ? ORDER BY NOME", Global.Orgao.id);
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                modelos.addElement(new CampoValor(rs.getString(2), rs.getString(1)));
            }
        } catch (SQLException e) {
            Util.erro("Falha ao listar os modelos.", e);
        }
    }

    /**
     * Looks the model up by ID_MODELO and the órgão. idModelo changes only when the row exists, so
     * a model removed meanwhile leaves the editor as it was.
     */
    private void abrir(CampoValor item) {
        if (item == null) {
            return;
        }
        try (PreparedStatement ps = preparar("SELECT NOME, TEXTO FROM CONTABIL_MODELO_CONTRATO WHERE ID_MODELO = ? AND ID_ORGAO = ?",
                Integer.valueOf(item.getId()), Global.Orgao.id); ResultSet rs = ps.executeQuery()) {
            if (rs.next()) {
                idModelo = Integer.valueOf(item.getId());
                txtNome.setText(rs.getString(1));
                txtTexto.setText(rs.getString(2));
            }
        } catch (SQLException e) {
            Util.erro("Falha ao abrir o modelo.", e);
        }
    }

    /**
     * Only the name is required; an empty text is saved as it is.
     */
    private void salvar() {
        if (txtNome.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Informe o nome do modelo!");
            return;
        }
        boolean novo = idModelo == null;
        // A new key is generated within the órgão, so ids are counted per ID_ORGAO. Since idModelo
        // is assigned only after success, a failed INSERT leaves it null and the next attempt asks
        // for a fresh key.
        int id = novo ? acesso.gerarChave("CONTABIL_MODELO_CONTRATO", "ID_MODELO", "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)) : idModelo;
        // Both statements take NOME, TEXTO, ID_MODELO and ID_ORGAO in this order, so one argument
        // list serves either.
        try (PreparedStatement ps = preparar(novo ? "INSERT INTO CONTABIL_MODELO_CONTRATO (NOME, TEXTO, ID_MODELO, ID_ORGAO) VALUES (?, ?, ?, ?)"
                : "UPDATE CONTABIL_MODELO_CONTRATO SET NOME = ?, TEXTO = ? WHERE ID_MODELO = ? AND ID_ORGAO = ?",
                txtNome.getText().trim(), txtTexto.getText(), id, Global.Orgao.id)) {
            ps.executeUpdate();
            // From here on, the editor is tied to this row.
            idModelo = id;
            listar();
        } catch (SQLException e) {
            Util.erro("Falha ao salvar o modelo.", e);
        }
    }

    /**
     * Needs a loaded model and confirmation. After the DELETE, novo clears the editor so idModelo
     * cannot point at the removed row.
     */
    private void excluir() {
        if (idModelo == null || !Util.confirmado("Deseja excluir o modelo?")) {
            return;
        }
        try (PreparedStatement ps = preparar("DELETE FROM CONTABIL_MODELO_CONTRATO WHERE ID_MODELO = ? AND ID_ORGAO = ?", idModelo, Global.Orgao.id)) {
            ps.executeUpdate();
            novo();
            listar();
        } catch (SQLException e) {
            Util.erro("Falha ao excluir o modelo.", e);
        }
    }

    /**
     * Clearing the selection hands null to abrir, which does nothing, so the fields are blanked
     * here.
     */
    private void novo() {
        idModelo = null;
        lstModelos.clearSelection();
        txtNome.setText("");
        txtTexto.setText("");
    }

    /** The model text with the values of the invoice chosen, printed. */
    private void gerar() {
        // The combo is empty when the órgão has no invoices.
        if (cbFatura.getSelectedItem() == null) {
            Util.mensagemAlerta("Selecione a fatura!");
            return;
        }
        // Starts from the editor text, so unsaved edits are used.
        String texto = txtTexto.getText();
        // The address is the street text followed by ", " and NUMERO, with a null NUMERO giving an
        // empty number; under SQL concatenation, a null ENDERECO makes the whole address null.
        try (PreparedStatement ps = preparar("SELECT C.NOME, C.CPF_CNPJ, C.ENDERECO || ', ' || COALESCE(C.NUMERO, ''), C.CIDADE, F.ID_FATURA, F.DESCRICAO,"
                + " F.VALOR, F.VENCIMENTO, F.DATA FROM CONTABIL_FATURA F LEFT JOIN CONTABIL_CLIENTE C ON C.ID_CLIENTE = F.ID_CLIENTE AND C.ID_ORGAO = F.ID_ORGAO"
                + " WHERE F.ID_FATURA = ? AND F.ID_ORGAO = ?", Integer.valueOf(((CampoValor) cbFatura.getSelectedItem()).getId()), Global.Orgao.id);
             ResultSet rs = ps.executeQuery()) {
            if (!rs.next()) {
                // If the invoice is not found, for instance after it was removed once the combo
                // was filled, gerar returns without showing anything.
                return;
            }
            // The names follow the SELECT column order, so campos[i] is column i+1; adding a field
            // needs its column and its name at the same position.
            String[] campos = {"CLIENTE", "CPF_CNPJ", "ENDERECO", "CIDADE", "FATURA", "DESCRICAO", "VALOR", "VENCIMENTO", "DATA"};
            for (int i = 0; i < campos.length; i++) {
                Object v = rs.getObject(i + 1);
                // Dates go through parseSqlToBrDate, and index 6, the VALOR column, is formatted
                // from getDouble with parseSqlToBrFloat; everything else goes through extrairStr.
                // Every occurrence is replaced, so a text with #CLIENTE# twice gets the name
                // twice, while tags not listed here stay as typed.
                String s = v instanceof java.util.Date ? Util.parseSqlToBrDate(v) : i == 6 ? Util.parseSqlToBrFloat(rs.getDouble(i + 1)) : Util.extrairStr(v);
                texto = texto.replace("#" + campos[i] + "#", s);
            }
            // #ORGAO# comes from Global rather than from the query, and it is replaced last, after
            // the invoice fields.
            texto = texto.replace("#ORGAO#", Global.Orgao.nome);
        } catch (SQLException e) {
            Util.erro("Falha ao gerar o contrato.", e);
            return;
        }
        // The filled text is shown in a separate wrapped area; editing it there before OK changes
        // what is printed, not the model.
        JTextArea contrato = new JTextArea(texto, 25, 70);
        contrato.setLineWrap(true);
        contrato.setWrapStyleWord(true);
        if (JOptionPane.showConfirmDialog(this, new JScrollPane(contrato), "Imprimir o contrato?", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            try {
                // With no arguments, JTextComponent.print shows the print dialog before printing.
                contrato.print();
            } catch (PrinterException e) {
                Util.erro("Falha ao imprimir o contrato.", e);
            }
        }
    }

    /**
     * The list sits on the left, between 150 and 250 pixels wide; the name, text, invoice and
     * buttons are stacked on the right.
     */
    private void initComponents() {
        JScrollPane scrLista = new JScrollPane(lstModelos), scrTexto = new JScrollPane(txtTexto);
        JLabel labNome = new JLabel("Nome:"), labTexto = new JLabel("Texto do contrato:"), labFatura = new JLabel("Fatura:");
        JButton btnNovo = new JButton("Novo"), btnSalvar = new JButton("Salvar"), btnExcluir = new JButton("Excluir"),
                btnGerar = new JButton("Gerar contrato"), btnFechar = new JButton("Fechar");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Word wrapping only changes how the text is displayed and adds no line breaks to the
        // TEXTO that is saved.
        txtTexto.setLineWrap(true);
        txtTexto.setWrapStyleWord(true);
        lstModelos.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                abrir(lstModelos.getSelectedValue());
            }
        });
        btnNovo.addActionListener(e -> novo());
        btnSalvar.addActionListener(e -> salvar());
        btnExcluir.addActionListener(e -> excluir());
        btnGerar.addActionListener(e -> gerar());
        btnFechar.addActionListener(e -> dispose());
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addComponent(scrLista, 150, 200, 250)
                .addGroup(layout.createParallelGroup()
                        .addGroup(layout.createSequentialGroup().addComponent(labNome).addComponent(txtNome))
                        .addComponent(labTexto).addComponent(scrTexto)
                        .addGroup(layout.createSequentialGroup().addComponent(labFatura).addComponent(cbFatura))
                        .addGroup(layout.createSequentialGroup().addComponent(btnNovo).addComponent(btnSalvar).addComponent(btnExcluir)
                                .addComponent(btnGerar).addComponent(btnFechar))));
        layout.setVerticalGroup(layout.createParallelGroup()
                .addComponent(scrLista)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(labNome).addComponent(txtNome,
                                GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(labTexto).addComponent(scrTexto)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(labFatura).addComponent(cbFatura,
                                GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createParallelGroup().addComponent(btnNovo).addComponent(btnSalvar).addComponent(btnExcluir)
                                .addComponent(btnGerar).addComponent(btnFechar))));
        pack();
    }
}
