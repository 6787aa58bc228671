/*
 * Edits one extra-budgetary record in CONTABIL_FICHA_EXTRA, identified by exercise, organ,
 * ID_EXTRA and TIPO_FICHA, on top of the ModeloCadastro form base. The constructor builds the
 * Swing components and binds the F6 and F12 keys. It fills every combo from the database or from
 * fixed code lists. It then either clears the form and proposes the next record number, or loads
 * the stored record, locks its number and reads the checkbox flags and bank account with separate
 * queries. Supplier lookups by code or by name set the shared fornecedor_encontrado flag, which
 * salvar and the focus-lost handler read later. Saving goes through the base class aplicar; salvar
 * supplies the validation and the camposExtras hooks supply the columns that are not bound to a
 * named component.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The four key columns passed to super fix the order of chave_valor: index 0 is ID_EXERCICIO, 1 is
 * ID_ORGAO, 2 is ID_EXTRA and 3 is TIPO_FICHA, and the lookup queries below index the array the
 * same way.
 */
public class FichaExtraCad extends ModeloCadastro {

    private Acesso acesso;
    /**
     * Holds the key exactly as the constructor received it. novoRegistro resets the base class key
     * through setChaveValor(null), but it does not change this field.
     */
    private String[] chave_valor;
    /**
     * Optional hook that fechar runs after the base class has closed the form; it stays null
     * unless setCallback is called.
     */
    private Callback callback;

    /**
     * Is true only while the most recent lookup by code or by name found a supplier. salvar reads
     * it to block a save that needs a credor, and txtCodFornecedorFocusLost reads it to clear an
     * unresolved code.
     */
    private boolean fornecedor_encontrado = false;

    /**
     * The call order matters. The components must exist before configurarAtalhos and setRoot use
     * pnlCorpo, and the combos must be filled before either branch, so that stored or generated
     * values have items to match.
     */
    public FichaExtraCad(Acesso acesso, String[] chave_valor) {
        super(acesso, "CONTABIL_FICHA_EXTRA",
                new String[]{"ID_EXERCICIO", "ID_ORGAO", "ID_EXTRA", "TIPO_FICHA"},
                chave_valor);
        this.acesso = acesso;
        this.chave_valor = chave_valor;

        initComponents();
        requestFocus();
        configurarAtalhos();
        setRoot(pnlCorpo);
        // The credor row and its checkbox are always made visible here; no other code path hides
        // them.
        setFornecedorVisivel(true);

        preencherCombos();

        if (isInsercao()) {
            // A new record starts from empty fields and an ID_EXTRA freshly generated by nFicha.
            Util.limparCampos(pnlCorpo);
            txtNumero.setText(nFicha() + "");
        } else {
            inserirValoresCampos();
            // ID_EXTRA is part of the key, so the number of an existing record is made read-only
            // and is skipped when tabbing.
            txtNumero.setEditable(false);
            txtNumero.setFocusable(false);
            // The handler is called with a null event, which it never reads. This resolves the
            // supplier name for the loaded code and sets fornecedor_encontrado, so salvar does not
            // reject a record whose credor was already stored.
            txtCodFornecedorKeyReleased(null);
            // The checkbox flags and the bank account have no component name, so they are read
            // here with their own queries instead of being loaded with the other fields.
            preencherCheckbox();
            setCampoConta();
        }
    }

    /**
     * Reads the five S/N flags of the current key and checks each box whose column equals "S"; any
     * other value leaves that box unchecked. When no row matches, the boxes keep their current
     * state.
     */
    private void preencherCheckbox() {
        String sql = "select INATIVO, CREDOR_IMPRIMIR, RETENCAO_EXTRA, TRANSFERE, IS_ATIVO"
                + " from CONTABIL_FICHA_EXTRA"
                + " where ID_EXERCICIO = " + chave_valor[0]
                + " and ID_ORGAO = " + chave_valor[1]
                + " and ID_EXTRA = " + chave_valor[2]
                + " and TIPO_FICHA = " + chave_valor[3];
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            chkInativo.setSelected(qry.getString(1).equals("S"));
            chkCredor.setSelected(qry.getString(2).equals("S"));
            chkRetencao.setSelected(qry.getString(3).equals("S"));
            chkTransfere.setSelected(qry.getString(4).equals("S"));
            chkFichaAtiva.setSelected(qry.getString(5).equals("S"));
        }
    }

    /**
     * Selects the bank account item whose two-part id matches the stored ID_CONTA and
     * ID_ORGAO_CONTA. The pair follows the same order as the ids built by preencherConta.
     */
    private void setCampoConta() {
        String sql = "select ID_CONTA, ID_ORGAO_CONTA"
                + " from CONTABIL_FICHA_EXTRA"
                + " where ID_EXERCICIO = " + chave_valor[0]
                + " and ID_ORGAO = " + chave_valor[1]
                + " and ID_EXTRA = " + chave_valor[2]
                + " and TIPO_FICHA = " + chave_valor[3];

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            // Index 0 is the account id and index 1 is the account's organ, matching the getMultId
            // layout that camposExtrasSalvar reads back.
            String[] val = new String[2];
            val[0] = qry.getString(1);
            val[1] = qry.getString(2);
            Util.selecionarItemCombo(val, txtConta);
        }
    }

    /**
     * Shows or hides the credor label, the code and name fields, and the credor checkbox together.
     */
    private void setFornecedorVisivel(boolean param) {
        labFornecedor.setVisible(param);
        txtFornecedor.setVisible(param);
        txtCodFornecedor.setVisible(param);
        chkCredor.setVisible(param);
    }

    /**
     * Shows or hides the bank account label and combo. txtFichaActionPerformed decides between the
     * two states.
     */
    private void setContaVisivel(boolean param) {
        labConta.setVisible(param);
        txtConta.setVisible(param);
    }

    /**
     * Looks up the supplier name by code in the current organ. It returns the name and sets the
     * flag when one is found; otherwise it returns "" and clears the flag, so the caller can write
     * the result straight into txtFornecedor.
     */
    private String buscarFornecedor(int id_fornecedor) {
        String saida = Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id_fornecedor);

        if (saida != null) {
            fornecedor_encontrado = true;
            return saida;
        } else {
            fornecedor_encontrado = false;
            return "";
        }
    }

    /**
     * Searches suppliers by the typed name in the current organ. A non-null result gives the code
     * at index 0 and the name at index 1, which fill both fields. A null result clears both fields
     * and the flag.
     */
    private void buscarFornecedor(String nome) {
        String[] fornecedor = Funcao.buscarFornecedor(acesso, Global.Orgao.id, nome, "Fornecedores similares", false);
        if (fornecedor != null) {
            fornecedor_encontrado = true;
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
        } else {
            fornecedor_encontrado = false;
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Prepares the form for another insert after a successful save. It drops the base class key,
     * clears the body fields, proposes the next number and makes the number field editable and
     * focused again.
     */
    private void novoRegistro() {
        setChaveValor(null);

        Util.limparCampos(pnlCorpo);

        txtNumero.setText(nFicha() + "");
        txtNumero.setEditable(true);
        txtNumero.setFocusable(true);
        txtNumero.requestFocus();
    }

    /**
     * Returning false rejects the save. Each failed check warns the user and stops, so only the
     * first problem found is reported.
     */
    @Override
    public boolean salvar() {

        // Checks run in field order and stop at the first failure, so the user sees one message at
        // a time.
        if (txtNome.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Informe a descção da ficha extra!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // An index of -1 means no recurso item is selected; the recurso combo has no placeholder
        // entry to fall back on.
        if (txtAplicacao.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "É necessário selecionar um recurso!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // The credor is required only when isFornecedorObrigatorio reports the selected account as
        // one that needs it. A typed code whose lookup failed leaves the flag false and blocks the
        // save.
        if (isFornecedorObrigatorio() && !fornecedor_encontrado) {
            Util.mensagemAlerta("É necessário selecionar um credor para a receita extra!");
            return false;
        }
        return true;
    }

    /**
     * Asks gerarChave for an ID_EXTRA within the rows of type 'E' for the current exercise and
     * organ, so numbering is separate for each exercise and organ. The organ id is quoted because
     * it is compared as a string.
     */
    private int nFicha() {
        return acesso.gerarChave("CONTABIL_FICHA_EXTRA", "ID_EXTRA",
                "TIPO_FICHA = 'E'"
                + " AND ID_EXERCICIO = " + Global.exercicio
                + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id));
    }

    /**
     * Fills each combo once, in a fixed order. The title combo comes first; adding the first item
     * to an empty JComboBox selects it and fires txtFichaActionPerformed, which sets the bank
     * account row's visibility at that point.
     */
    private void preencherCombos() {
        preencherTitulo();
        preencherPlanoConta();
        preencherRTCE();
        preencherDTCE();
        preencherRecurso();
        preencherConta();
        preencherFonteRecursoMSC();
    }

    /**
     * Lists only active bank accounts that belong to organs other than the current one, ordered by
     * organ and account. The label joins organ, account, bank name, account name and number, and
     * the item id is the pair of ID_CONTA and the organ.
     */
    private void preencherConta() {
        String sql = "SELECT C.ID_CONTA, C.ID_ORGAO,"
                + " C.ID_ORGAO||' '||C.ID_CONTA || ' - Banco: ' || B.NOME "
                + " ||' ' ||C.NOME||' - Conta num.: ' || C.NUMERO"
                + " FROM CONTABIL_CONTA C INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO"
                + " WHERE C.ATIVO = 'S' AND C.ID_ORGAO <> " + Util.quotarStr(Global.Orgao.id)
                + " ORDER BY C.ID_ORGAO, C.ID_CONTA";
        Vector qry = acesso.getMatrizPura(sql);
        for (int i = 0; i < qry.size(); i++) {
            Object item[] = (Object[]) qry.get(i);
            String val[] = new String[2];
            val[0] = Util.extrairStr(item[0]);
            val[1] = Util.extrairStr(item[1]);
            txtConta.addItem(new CampoValor(Util.extrairStr(item[2]), val));
        }
    }

    /**
     * Offers recursos of levels 1 and 2 only. Each label is "id - name" and the item id is the
     * bare ID_RECURSO.
     */
    private void preencherRecurso() {
        String sql = "SELECT ID_RECURSO, NOME \n"
                + "FROM CONTABIL_RECURSO WHERE NIVEL IN (1, 2) ORDER BY ID_RECURSO";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        while (qry.next()) {
            txtAplicacao.addItem(new CampoValor(qry.getString(1) + " - " + qry.getString(2),
                    qry.getString(1)));
        }
    }

    /**
     * Before 2013 the account list always comes from exercise 2012 with one set of prefixes; from
     * 2013 on it uses the current exercise with another set. Both branches read level 6 accounts
     * and format them with PlanoConta.mascara.
     */
    private void preencherPlanoConta() {
        String sql;
        String mascara;
        if (Global.exercicio < 2013) {
            mascara = PlanoConta.mascara;
            sql = "SELECT ID_PLANO, NOME, ID_REGPLANO FROM CONTABIL_PLANO_CONTA"
                    + " WHERE ID_EXERCICIO = 2012 and NIVEL = 6 AND ((ID_PLANO LIKE '211%') OR (ID_PLANO LIKE '11219%') \n"
                    + "OR (ID_PLANO LIKE '1125%') OR (ID_PLANO LIKE '1126%') OR (ID_PLANO LIKE '1129%')"
                    + "\nOR (ID_PLANO = '0') OR (ID_PLANO LIKE '21216%') OR (ID_PLANO LIKE '2141101%') \n"
                    + "OR (ID_PLANO LIKE '51212%') OR (ID_PLANO LIKE '61212%')) ORDER BY ID_PLANO";
        } else {
            mascara = PlanoConta.mascara;
            sql = "SELECT ID_PLANO, NOME, ID_REGPLANO \n"
                    + "from CONTABIL_PLANO_CONTA \n"
                    + "where ID_EXERCICIO = " + Global.exercicio
                    + "\nand NIVEL = 6 and (\n"
                    + "substring(ID_PLANO from 1 for 5) in ('21881', '21882', '21883', '21885') \n"
                    + "OR (ID_PLANO LIKE '11%') \n"
                    + "or (ID_PLANO = '0') \n"
                    + "or (ID_PLANO LIKE '3511201%') \n"
                    + "or (ID_PLANO LIKE '21141%')\n"
                    + "or (ID_PLANO = '218919904')\n"
                    + "or (ID_PLANO = '451120100')\n"
                    + "or (ID_PLANO = '351220103')\n"
                    + "or (ID_PLANO = '218110100')\n"
                    + "or (ID_PLANO = '218110200')\n"
                    + ") \n"
                    + "order by 1 ";
        }
        Vector v = acesso.getVector(sql);
        for (int i = 0; i < v.size(); i++) {
            Object tb[] = (Object[]) v.get(i);
            // The label starts with the masked ID_PLANO, while the item id is ID_REGPLANO.
            // isFornecedorObrigatorio therefore looks up the raw plan code by ID_REGPLANO, and
            // preencherSagres works on the first 12 characters of the label.
            CampoValor cv = new CampoValor(Util.mascarar(mascara, tb[0].toString()) + " - " + tb[1], tb[2].toString());

            txtPlanoContas.addItem(cv);
        }
    }

    /**
     * Fills the receita relationship codes. From exercise 2009 on it adds the 20 codes 10000010 to
     * 10000029; up to 2008 it adds only the first 11, 10000010 to 10000020. Each item id equals
     * its code, which preencherSagres uses to select one.
     */
    private void preencherRTCE() {

        if (Global.exercicio > 2008) {
            CampoValor cv = new CampoValor("10000010 Consignações - INSS", "10000010");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000011 Consignações - Previdência Própria", "10000011");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000012 Consignações - ISS", "10000012");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000013 Consignações - IR", "10000013");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000014 Consignações - Outras", "10000014");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000015 Débitos de Tesouraria", "10000015");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000016 Depósitos", "10000016");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000017 Outras Operações", "10000017");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000018 Consignações Previdências - Fundef Magistério", "10000018");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000019 Consignações Previdências - Fundef Outras Despesas", "10000019");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000020 Consignações Previdências - Saúde", "10000020");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000021 Consignações Previdenciárias - MDE", "10000021");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000022 Consignações Pensões Alimentícias", "10000022");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000023 Consignações Empréstimos", "10000023");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000024 Consignações Plano de Saúde", "10000024");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000025 Salário-Família", "10000025");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000026 Salário-Maternidade", "10000026");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000027 Cauções", "10000027");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000028 Fianças", "10000028");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000029 Estorno de Pagamento do exercício corrente", "10000029");
            txtRTCE.addItem(cv);
        } else {
            CampoValor cv = new CampoValor("10000010 Consignações - INSS", "10000010");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000011 Consignações - Previdência Própria", "10000011");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000012 Consignações - ISS", "10000012");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000013 Consignações - IR", "10000013");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000014 Consignações - Outras", "10000014");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000015 Débitos de Tesouraria", "10000015");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000016 Depósitos", "10000016");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000017 Outras Operações", "10000017");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000018 Consignações Previdências - Fundef Magistério", "10000018");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000019 Consignações Previdências - Fundef Outras Despesas", "10000019");
            txtRTCE.addItem(cv);
            cv = new CampoValor("10000020 Consignações Previdências - Saúde", "10000020");
            txtRTCE.addItem(cv);
        }
    }

    /**
     * Fills the despesa relationship codes. From exercise 2009 on it adds the 21 codes 20000010 to
     * 20000030; up to 2008 it adds the first 13, 20000010 to 20000022, whose three labels use
     * "Fundef" where the later list says "Fundeb".
     */
    private void preencherDTCE() {

        if (Global.exercicio > 2008) {
            CampoValor cv = new CampoValor("20000010 Restos a Pagar", "20000010");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000011 Serviços da Dívida", "20000011");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000012 Débitos de Tesouraria", "20000012");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000013 Consignações - INSS", "20000013");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000014 Consignações - Previdência Própria", "20000014");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000015 Consignações - ISS", "20000015");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000016 Consignações - IR", "20000016");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000017 Consignações - Outras", "20000017");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000018 Depósitos", "20000018");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000019 Outras Operações", "20000019");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000020 Consignações Previdênciarias - Fundeb Magistério", "20000020");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000021 Consignações Previdênciarias - Fundeb Outras Despesas", "20000021");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000022 Consignações Previdênciarias - Saúde", "20000022");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000023 Consignações Previdenciárias - MDE", "20000023");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000024 Consignações Pensões Alimentícias", "20000024");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000025 Consignações Empréstimos", "20000025");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000026 Consignações Plano de Saúde", "20000026");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000027 Salário-Família", "20000027");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000028 Salário-Maternidade", "20000028");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000029 Cauções", "20000029");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000030 Fianças", "20000030");
            txtDTCE.addItem(cv);

        } else {
            CampoValor cv = new CampoValor("20000010 Restos a Pagar", "20000010");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000011 Serviços da Dívida", "20000011");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000012 Débitos de Tesouraria", "20000012");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000013 Consignações - INSS", "20000013");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000014 Consignações - Previdência Própria", "20000014");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000015 Consignações - ISS", "20000015");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000016 Consignações - IR", "20000016");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000017 Consignações - Outras", "20000017");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000018 Depósitos", "20000018");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000019 Outras Operações", "20000019");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000020 Consignações Previdênciarias - Fundef Magistério", "20000020");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000021 Consignações Previdênciarias - Fundef Outras Despesas", "20000021");
            txtDTCE.addItem(cv);
            cv = new CampoValor("20000022 Consignações Previdênciarias - Saúde", "20000022");
            txtDTCE.addItem(cv);
        }
    }

    /**
     * Verifica se a conta contábil selecionada exige um credor.
     */
    private boolean isFornecedorObrigatorio() {
        // Returns true only when the raw ID_PLANO of the selected account equals one of the listed
        // codes. An account with no row in the current exercise returns false, and any query
        // exception is rethrown unchecked.
        String id_plano = "";
        // This parses the selected item's id, so it expects an account to be selected and its id
        // to be numeric.
        int id_regplano = Integer.parseInt(((CampoValor) txtPlanoContas.getSelectedItem()).getId());

        String sql = "SELECT P.ID_PLANO FROM CONTABIL_PLANO_CONTA P "
                + "WHERE p.ID_EXERCICIO = " + Global.exercicio
                + " and P.ID_REGPLANO = " + id_regplano;

        try {
            EddyDataSource.Query qry = acesso.newQuery(sql);

            if (qry.next()) {
                id_plano = qry.getString(1);
            } else {
                return false;
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        // These are compared with the unmasked 9-digit ID_PLANO from the database, not with the
        // masked text shown in the combo label.
        return id_plano.equals("211110300")
                || id_plano.equals("211180000")
                || id_plano.equals("211199900")
                || id_plano.equals("211170000")
                || id_plano.equals("211150000")
                || id_plano.equals("211160000")
                || id_plano.equals("211141000")
                || id_plano.equals("211130200")
                || id_plano.equals("211142000")
                || id_plano.equals("211143000")
                || id_plano.equals("211144000")
                || id_plano.equals("211490100")
                || id_plano.equals("211499900")
                || id_plano.equals("211610000")
                || id_plano.equals("211410000")
                || id_plano.equals("211420000")
                || id_plano.equals("211430000")
                || id_plano.equals("211440000")
                || id_plano.equals("112191100")
                || id_plano.equals("112191200")
                || id_plano.equals("112191300")
                || id_plano.equals("112191000")
                || id_plano.equals("211110100")
                || id_plano.equals("112199900")
                || id_plano.equals("112191000")
                || id_plano.equals("112191100")
                || id_plano.equals("112191200")
                || id_plano.equals("112191300")
                || id_plano.equals("112197101")
                || id_plano.equals("112197102")
                || id_plano.equals("112210100")
                || id_plano.equals("112210200")
                || id_plano.equals("112210300")
                || id_plano.equals("112219900")
                || id_plano.equals("112299900")
                || id_plano.equals("112290100")
                || id_plano.equals("218810103")
                || id_plano.equals("218810105")
                || id_plano.equals("218810111")
                || id_plano.equals("218810113")
                || id_plano.equals("218810114")
                || id_plano.equals("218810115")
                || id_plano.equals("218810199")
                || id_plano.equals("218810200")
                || id_plano.equals("218810301")
                || id_plano.equals("218810302")
                || id_plano.equals("218810302")
                || id_plano.equals("218810401")
                || id_plano.equals("218810402")
                || id_plano.equals("218810406")
                || id_plano.equals("218810499")
                || id_plano.equals("218819900");
    }

    /**
     * Overwrites the number field with a freshly generated ID_EXTRA, so in insert mode any number
     * typed or proposed earlier is replaced by the value nFicha returns at that moment.
     */
    public void antesInserir() {
        txtNumero.setText(nFicha() + "");
    }

    @Override
    protected void aposInserir() {
    }

    /**
     * Supplies the columns written only on insert: the current exercise, the current organ, the
     * fixed TIPO_FICHA "E" and the current competence month.
     */
    public CampoValor[] camposExtrasInserir() {
        String ativo = chkFichaAtiva.isSelected() ? "S" : "N";
        CampoValor campos[] = new CampoValor[4];
        campos[0] = new CampoValor(Global.exercicio + "", "ID_EXERCICIO");
        campos[1] = new CampoValor(Global.Orgao.id, "ID_ORGAO");
        campos[2] = new CampoValor("E", "TIPO_FICHA");
        campos[3] = new CampoValor(Global.Competencia.mes + "", "COMP_CADASTRO");

        return campos;
    }

    /**
     * Supplies the columns written on every save. The five checkboxes map to "S" or "N" in slots
     * 0, 1, 4, 5 and 6. Slots 2 and 3 are filled only when a bank account is selected and its id
     * is above zero; otherwise they stay null.
     */
    public CampoValor[] camposExtrasSalvar() {
        CampoValor campos[] = new CampoValor[7];
        String inativo = chkInativo.isSelected() ? "S" : "N";
        String retencao = chkRetencao.isSelected() ? "S" : "N";
        String transfere = chkTransfere.isSelected() ? "S" : "N";
        String ativo = chkFichaAtiva.isSelected() ? "S" : "N";
        String credor = chkCredor.isSelected() ? "S" : "N";

        campos[0] = new CampoValor(inativo, "INATIVO");
        campos[1] = new CampoValor(credor, "CREDOR_IMPRIMIR");
        campos[4] = new CampoValor(retencao, "RETENCAO_EXTRA");
        campos[5] = new CampoValor(transfere, "TRANSFERE");
        campos[6] = new CampoValor(ativo, "IS_ATIVO");

        if (txtConta.getSelectedIndex() >= 0) {
            // Index 0 of the multi-id is ID_CONTA and index 1 is the account's organ, in the order
            // preencherConta built them.
            int id = Integer.parseInt(((CampoValor) txtConta.getSelectedItem()).getMultId()[0]);
            String idOrgao = ((CampoValor) txtConta.getSelectedItem()).getMultId()[1];

            if (id > 0) {
                campos[2] = new CampoValor(id + "", "ID_CONTA");
                campos[3] = new CampoValor(idOrgao, "ID_ORGAO_CONTA");
            }

        }

        return campos;
    }

    /**
     * The callback runs after the base class close, and only when one was set.
     */
    @Override
    public void fechar() {
        super.fechar();

        if (callback != null) {
            callback.acao();
        }
    }

    private void limparFichaExtra() {
        txtNumero.setText("");
        txtNome.setText("");
    }

    /**
     * Each title item shows "id - name" and keeps the bare ID_TITULO as its id, which
     * txtFichaActionPerformed parses to choose whether the bank account row is shown.
     */
    private void preencherTitulo() {
        String sql = "SELECT ID_TITULO, NOME FROM CONTABIL_TITULO_EXTRA \n ORDER BY ID_TITULO";
        Vector matriz = acesso.getMatrizPura(sql);
        for (int i = 0; i < matriz.size(); i++) {
            Object lin[] = (Object[]) matriz.get(i);
            txtFicha.addItem(new CampoValor(lin[0].toString() + " - " + lin[1].toString(), lin[0].toString()));
        }
    }

    private void preencherSagres(String id_plano) {

        System.out.println(id_plano);

        if (id_plano.equals("211.11.02.00")) {
            Util.selecionarItemCombo("20000013", txtDTCE);
            Util.selecionarItemCombo("10000010", txtRTCE);

        } else if (id_plano.equals("211.14.02.00")) {
            Util.selecionarItemCombo("20000015", txtDTCE);
            Util.selecionarItemCombo("10000012", txtRTCE);

        } else if (id_plano.equals("211.19.00.00")) {
            Util.selecionarItemCombo("20000017", txtDTCE);
            Util.selecionarItemCombo("10000014", txtRTCE);

        } else if (id_plano.substring(0, 5).equals("211.4")) {
            Util.selecionarItemCombo("20000018", txtDTCE);
            Util.selecionarItemCombo("10000016", txtRTCE);
        } else if (id_plano.equals("211.13.01.00")) {
            Util.selecionarItemCombo("20000016", txtDTCE);
            Util.selecionarItemCombo("10000013", txtRTCE);
        } else if (id_plano.equals("212.16.02.01")
                || id_plano.equals("212.16.02.02")
                || id_plano.equals("212.16.02.03")) {
            Util.selecionarItemCombo("20000010", txtDTCE);
            Util.selecionarItemCombo("10000015", txtRTCE);
        } else if (id_plano.equals("112.19.01.00")) {
            Util.selecionarItemCombo("20000027", txtDTCE);
            Util.selecionarItemCombo("10000025", txtRTCE);
        } else {
            Util.selecionarItemCombo("20000017", txtDTCE);
            Util.selecionarItemCombo("10000014", txtRTCE);
        }
    }

    /**
     * F6 behaves like Salvar & Fechar. After a successful aplicar it resets the form with
     * novoRegistro and then closes. On failure it shows an error only when the base class recorded
     * a message.
     */
    private class EventoF6 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            if (aplicar()) {
                novoRegistro();
                fechar();
            } else {
                if (getUltimaMsgErro() != null) {
                    Util.erro("Falha ao salvar.", getUltimaMsgErro());
                }
            }
        }
    }
    /**
     * Initialised as a field, so it already exists when the constructor body calls
     * configurarAtalhos.
     */
    private EventoF6 evF6 = new EventoF6();

    /**
     * F12 closes the form without saving, like the Cancelar button.
     */
    private class EventoF12 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }
    private EventoF12 evF12 = new EventoF12();
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvarFechar;
    private JCheckBox chkCredor;
    private JCheckBox chkFichaAtiva;
    private JCheckBox chkInativo;
    private JCheckBox chkRetencao;
    private JCheckBox chkTransfere;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    public EddyLinkLabel labAjuda1;
    private JLabel labConta;
    private JLabel labFRMSC;
    private JLabel labFornecedor;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JComboBox txtAplicacao;
    private EddyNumericField txtCodFornecedor;
    /**
     * Items carry a two-part id (ID_CONTA and organ) and the combo has no component name, so its
     * value is read and written only through setCampoConta and camposExtrasSalvar.
     */
    private JComboBox txtConta;
    private EddyFormattedTextField txtContrato;
    private JComboBox txtDTCE;
    private JComboBox txtFicha;
    private JTextField txtFornecedor;
    private JTextField txtNome;
    private EddyNumericField txtNumero;
    /**
     * Item ids are ID_REGPLANO values, which matches the component name ID_REGPLANO set in
     * initComponents.
     */
    private JComboBox txtPlanoContas;
    private JComboBox txtRTCE;
    /**
     * Filled by Funcao.preencherDallelix for the current exercise; its component name is
     * FONTE_RECURSO_DALLELIX.
     */
    private JComboBox txtDallelix;

    /**
     * Each key is put into all three input maps of pnlCorpo, so F6 and F12 fire whether the panel
     * itself, one of its children or any other component in the window has focus. Both key names
     * point to the single action instances held in evF6 and evF12.
     */
    private void configurarAtalhos() {
        pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);
        pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);
    }

    private void preencherFonteRecursoMSC() {
        Funcao.preencherDallelix(txtDallelix, acesso, Global.exercicio);

    }

    /**
     * Builds and lays out every component. The setName values match CONTABIL_FICHA_EXTRA column
     * names such as ID_EXTRA, NOME, ID_TITULO and ID_REGPLANO. Components left without a name,
     * such as the checkboxes, txtFornecedor and txtConta, are handled by the explicit queries and
     * the camposExtras hooks instead.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        pnlCorpo = new JPanel();
        jLabel15 = new JLabel();
        txtNumero = new EddyNumericField();
        jLabel25 = new JLabel();
        jLabel27 = new JLabel();
        txtFicha = new JComboBox<>();
        txtNome = new JTextField();
        jLabel26 = new JLabel();
        txtPlanoContas = new JComboBox<>();
        jLabel28 = new JLabel();
        jLabel29 = new JLabel();
        txtRTCE = new JComboBox<>();
        txtDTCE = new JComboBox<>();
        txtCodFornecedor = new EddyNumericField();
        labFornecedor = new JLabel();
        txtFornecedor = new JTextField();
        chkInativo = new JCheckBox();
        jLabel7 = new JLabel();
        txtAplicacao = new JComboBox<>();
        txtConta = new JComboBox<>();
        labConta = new JLabel();
        chkCredor = new JCheckBox();
        chkRetencao = new JCheckBox();
        txtContrato = new EddyFormattedTextField();
        jLabel16 = new JLabel();
        chkTransfere = new JCheckBox();
        chkFichaAtiva = new JCheckBox();
        txtDallelix = new JComboBox<>();
        labFRMSC = new JLabel();
        pnlBaixo = new JPanel();
        btnIncluir = new JButton();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        labAjuda1 = new EddyLinkLabel();

        setBackground(new Color(255, 255, 255));
        setPreferredSize(new Dimension(800, 469));
        // Focus given to the form itself is passed on to the number field.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        jPanel1.setLayout(new BorderLayout());

        jScrollPane1.setPreferredSize(new Dimension(650, 460));

        pnlCorpo.setBackground(new Color(255, 255, 255));
        pnlCorpo.setFont(new Font("Dialog", Font.BOLD, 11));
        pnlCorpo.setPreferredSize(new Dimension(950, 547));

        jLabel15.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel15.setText("Ficha N°:");

        txtNumero.setDecimalFormat("");
        txtNumero.setFont(new Font("SansSerif", Font.BOLD, 14)); 
        txtNumero.setIntegerOnly(true);
        txtNumero.setName("ID_EXTRA"); 

        jLabel25.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel25.setText("Descrição:");

        jLabel27.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel27.setText("Título Extra:");

        txtFicha.setBackground(new Color(254, 254, 254));
        txtFicha.setFont(new Font("SansSerif", Font.PLAIN, 12)); 
        txtFicha.setForeground(new Color(204, 0, 51));
        txtFicha.setName("ID_TITULO"); 
        // Changing the title decides whether the bank account row is visible.
        txtFicha.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtFichaActionPerformed(evt);
            }
        });

        txtNome.setFont(new Font("SansSerif", Font.PLAIN, 12)); 
        txtNome.setName("NOME"); 
        // Each key release runs the 60-character limit in txtNomeKeyReleased.
        txtNome.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtNomeKeyReleased(evt);
            }
        });

        jLabel26.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel26.setForeground(new Color(0, 0, 255));
        jLabel26.setText("Conta Contábil:");

        txtPlanoContas.setBackground(new Color(254, 254, 254));
        txtPlanoContas.setFont(new Font("SansSerif", Font.PLAIN, 12)); 
        txtPlanoContas.setForeground(new Color(0, 0, 255));
        txtPlanoContas.setName("ID_REGPLANO"); 
        // Selecting an account fills the relationship code defaults, but only while inserting.
        txtPlanoContas.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtPlanoContasActionPerformed(evt);
            }
        });

        jLabel28.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel28.setText("Código de relacionamento da receita:");

        jLabel29.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel29.setText("Código de relacionamento da despesa:");

        txtRTCE.setBackground(new Color(254, 254, 251));
        txtRTCE.setFont(new Font("SansSerif", Font.PLAIN, 12)); 
        txtRTCE.setName("ID_RTCE"); 

        txtDTCE.setBackground(new Color(254, 254, 251));
        txtDTCE.setFont(new Font("SansSerif", Font.PLAIN, 12)); 
        txtDTCE.setName("ID_DTCE"); 

        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new Font("SansSerif", Font.BOLD, 12)); 
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR"); 
        // Leaving the code field with no supplier found clears both the code and the name.
        txtCodFornecedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        // The name is looked up again after every key release, so the flag always reflects the
        // code as currently typed.
        txtCodFornecedor.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        labFornecedor.setFont(new Font("Dialog", Font.BOLD, 11));
        labFornecedor.setForeground(new Color(153, 0, 0));
        labFornecedor.setText("Credor:");

        txtFornecedor.setFont(new Font("SansSerif", Font.BOLD, 12)); 
        // Leaving the name field starts a search by name, which may replace both the code and the
        // name.
        txtFornecedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        chkInativo.setBackground(new Color(255, 255, 255));
        chkInativo.setFont(new Font("Dialog", Font.BOLD, 11));
        chkInativo.setText("Marque aqui para não utilizar esta ficha nas retenções");

        jLabel7.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel7.setText("Recurso:");

        txtAplicacao.setBackground(new Color(254, 254, 251));
        txtAplicacao.setFont(new Font("SansSerif", Font.PLAIN, 12)); 
        txtAplicacao.setName("ID_RECURSO"); 

        txtConta.setBackground(new Color(254, 254, 251));
        txtConta.setFont(new Font("SansSerif", Font.PLAIN, 12)); 
        txtConta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtContaActionPerformed(evt);
            }
        });

        labConta.setFont(new Font("Dialog", Font.BOLD, 11));
        labConta.setText("Conta Banco:");

        chkCredor.setBackground(new Color(255, 255, 255));
        chkCredor.setFont(new Font("Dialog", Font.BOLD, 11));
        chkCredor.setText("Clique aqui para considerar este credor nos empenhos");

        chkRetencao.setBackground(new Color(255, 255, 255));
        chkRetencao.setFont(new Font("Dialog", Font.BOLD, 11));
        chkRetencao.setText("Marque aqui para não utilizar esta ficha no relatório de Retenções IRRF - INSS");
        chkRetencao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkRetencaoActionPerformed(evt);
            }
        });

        txtContrato.setFont(new Font("SansSerif", Font.PLAIN, 12)); 
        // The mask accepts four characters, a slash and four more characters.
        txtContrato.setMask("####/####");
        txtContrato.setName("ID_CONTRATO"); 

        jLabel16.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel16.setText("Contrato N°:");

        chkTransfere.setBackground(new Color(255, 255, 255));
        chkTransfere.setFont(new Font("Dialog", Font.BOLD, 11));
        chkTransfere.setText("Marque fazer transferencia de disponibilidade extra para orçamentária (Evento 'TDE')");
        chkTransfere.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkTransfereActionPerformed(evt);
            }
        });

        chkFichaAtiva.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkFichaAtiva.setText("Ficha Ativa");
        chkFichaAtiva.setName(""); 

        txtDallelix.setBackground(new Color(254, 254, 251));
        txtDallelix.setFont(new Font("SansSerif", Font.PLAIN, 12)); 
        txtDallelix.setName("FONTE_RECURSO_DALLELIX"); 

        labFRMSC.setFont(new Font("Dialog", Font.BOLD, 11));
        labFRMSC.setText("DALLELIX:");

        // Every component placed in this horizontal group also appears in the vertical group
        // below, which GroupLayout needs to size and place it.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel27)
                            .add(jLabel25)
                            .add(jLabel15)
                            .add(jLabel26)
                            .add(labFornecedor)
                            .add(jLabel7)
                            .add(labConta))
                        .add(5, 5, 5)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtFornecedor))
                            .add(txtAplicacao, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtFicha, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtPlanoContas, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtNome)
                            .add(txtConta, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(chkCredor)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(txtNumero, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                                        .add(41, 41, 41)
                                        .add(chkFichaAtiva, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE)))
                                .add(0, 0, Short.MAX_VALUE))))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(labFRMSC)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtDallelix, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(txtRTCE, GroupLayout.PREFERRED_SIZE, 325, GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel28))
                                .add(18, 18, 18)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(txtDTCE, 0, 506, Short.MAX_VALUE)
                                    .add(jLabel29)))
                            .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(GroupLayout.LEADING, chkTransfere)
                                    .add(GroupLayout.LEADING, chkRetencao)
                                    .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                        .add(jLabel16)
                                        .add(23, 23, 23)
                                        .add(txtContrato, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)))
                                .add(0, 0, Short.MAX_VALUE)))
                        .add(100, 100, 100))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(chkInativo)
                        .add(0, 0, Short.MAX_VALUE))))
        );
        // Rows run top to bottom: number and active flag, description, title, account, recurso,
        // credor, credor checkbox, bank account, contract, the two relationship codes side by
        // side, DALLELIX, then the three remaining checkboxes.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel15)
                    .add(txtNumero, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(chkFichaAtiva))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel25)
                    .add(txtNome, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel27)
                    .add(txtFicha, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel26)
                    .add(txtPlanoContas, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtAplicacao, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel7))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(labFornecedor, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkCredor, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtConta, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(labConta))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel16)
                    .add(txtContrato, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel28)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtRTCE, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel29)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtDTCE, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtDallelix, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(labFRMSC))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkInativo, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkRetencao, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkTransfere, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(41, Short.MAX_VALUE))
        );

        // The body panel scrolls inside jScrollPane1, because its preferred size (950 by 547) is
        // larger than the scroll pane's (650 by 460).
        jScrollPane1.setViewportView(pnlCorpo);

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        btnIncluir.setBackground(new Color(0, 102, 51));
        btnIncluir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnIncluir.setForeground(new Color(255, 255, 255));
        // Alt+O, Alt+F and Alt+C trigger the three buttons.
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png"))); 
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", Font.PLAIN, 11));
        labAjuda1.setName(""); 
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 504, Short.MAX_VALUE)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnIncluir)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar))
                .addContainerGap(20, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlBaixo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel1, GroupLayout.PREFERRED_SIZE, 971, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(5, 5, 5)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(0, 0, Short.MAX_VALUE))
        );
    }

    private void formFocusGained(FocusEvent evt) {
        txtNumero.requestFocus();
    }

    /**
     * Salvar & Novo keeps the form open. A successful save resets it for the next insert, and a
     * failure shows the base class message when there is one.
     */
    private void btnIncluirActionPerformed(ActionEvent evt) {
        if (aplicar()) {
            novoRegistro();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Does the same as the F6 action.
     */
    private void btnSalvarFecharActionPerformed(ActionEvent evt) {
        if (aplicar()) {
            novoRegistro();
            fechar();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }

    /**
     * Starts the name search every time the field loses focus, whatever text it holds.
     */
    private void txtFornecedorFocusLost(FocusEvent evt) {
        buscarFornecedor(txtFornecedor.getText());
    }

    /**
     * Text that is not an integer, including empty text, clears the name and the flag without
     * querying. Otherwise the lookup result, which may be "", replaces the name field.
     */
    private void txtCodFornecedorKeyReleased(KeyEvent evt) {
        if (Util.isInteger(txtCodFornecedor.getText())) {
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));

        } else {
            txtFornecedor.setText("");
            fornecedor_encontrado = false;
        }
    }

    /**
     * Keeps an unresolved code from staying in the field once the user moves on; a found supplier
     * is left untouched.
     */
    private void txtCodFornecedorFocusLost(FocusEvent evt) {
        if (!fornecedor_encontrado) {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

    private void txtPlanoContasActionPerformed(ActionEvent evt) {
        // Limited to insert mode, so opening or editing an existing record never overwrites its
        // stored relationship codes. The null check covers the moment when the combo has no
        // selection.
        if (txtPlanoContas.getSelectedItem() != null && isInsercao()) {
            preencherSagres(txtPlanoContas.getSelectedItem().toString().substring(0, 12));
        }
    }

    private void txtNomeKeyReleased(KeyEvent evt) {
        // Cuts the description to its first 60 characters after each key release, so pasted longer
        // text is shortened on the next release.
        if (txtNome.getText().length() > 60) {
            txtNome.setText(txtNome.getText().substring(0, 60));
        }
    }

    private void txtContaActionPerformed(ActionEvent evt) {
    }

    private void txtFichaActionPerformed(ActionEvent evt) {
        // The bank account row is shown only for the title whose id is 6. Any other title, or no
        // selection, hides it.
        if (txtFicha.getSelectedIndex() >= 0) {
            int id = Integer.parseInt(((CampoValor) txtFicha.getSelectedItem()).getId());
            if (id == 6) {
                setContaVisivel(true);
            } else {
                setContaVisivel(false);
            }
        } else {
            setContaVisivel(false);
        }
    }

    /**
     * Opens the help page for this form through Util.abrirURL.
     */
    private void labAjuda1MouseClicked(MouseEvent evt) {
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/Cadastro de Fichas Extra Orçamentárias");
    }

    private void chkRetencaoActionPerformed(ActionEvent evt) {
    }

    private void chkTransfereActionPerformed(ActionEvent evt) {
    }
}
