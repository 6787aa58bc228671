/*
 * Records and edits revenue annulment entries, rows of CONTABIL_LANCTO_RECEITA with TIPO 'ROA', in
 * a Swing form built on the inherited ModeloCadastro editor, which is keyed by TIPO and ID_LANCTO.
 * The constructor builds the widgets, fills the card, account and detail combos, then either
 * clears the form for a new entry or loads the stored one. Picking a revenue card re-runs a chain
 * of queries that decides which extra panels appear (credor, convênio, contrato, SIOPS block).
 * That chain also sets shared fields such as isRedutor, id_receita, id_recurso and
 * convenio_encontrado, which later validation and posting read. salvar() validates dates, cash
 * book, account and card balances; aposInserir() and aposAlterar() post the entry through
 * Contabilizacao. Every query is filtered by the exercise, órgão and competence month held in
 * Global.
 */
package contabil.receita;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Parceiro;
import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import contabil.Global;
import contabil.PlanoConta;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class LanctoReceitaAnulaCad extends ModeloCadastro {

    /**
     * Database access handle passed in by the caller; every query, generator call and new
     * transaction in this form goes through it.
     */
    private Acesso acesso;
    /**
     * Key of the edited record in the order given to the superclass: index 0 is the TIPO value and
     * index 1 the ID_LANCTO. saldoConta(), antesAlterar() and aposAlterar() read both positions
     * directly, so they only make sense while editing an existing record.
     */
    private String[] chave_valor;
    /**
     * Set to true by Salvar & Novo and F3, and to false by Salvar & Fechar and F6, just before
     * aplicar() runs.
     */
    private boolean _novoRegistro;
    /**
     * Optional listener run by fechar() after the superclass closes the form; it stays null until
     * setCallback() is called.
     */
    private Callback callback;
    /**
     * Raised while txtCodContaKeyReleased or txtCodReceitaKeyReleased moves a combo's selection
     * from typed text. txtContaActionPerformed checks it so it does not write the account id back
     * into the field the user is typing in.
     */
    private boolean mudando_valor = false;
    /**
     * True when the credor code or name in the fields resolved to a supplier. salvar() refuses to
     * save when a credor is required and this is false, and txtCodFornecedorFocusLost clears both
     * credor fields when it is false.
     */
    private boolean fornecedor_encontrado = false;
    /**
     * True only while the constructor runs, until the fields have been cleared or loaded.
     */
    private boolean iniciando = true;
    /**
     * Value stored for the entry before an edit, sign-flipped by antesAlterar(), and handed to
     * Contabilizacao.escriturarReceita_alterar as the previous value.
     */
    private double val_anterior;
    /**
     * ID_LANCTO drawn from the GEN_LANCTO_RECEITA generator in camposExtrasInserir() and reused by
     * aposInserir(), so the inserted row and its posting share one id. It holds a valid value only
     * after that call.
     */
    private int id_lancto;
    /**
     * Revenue code for the selected card. getIdreceita() first stores one character of the
     * grandparent revenue code here, and isConvenioObrigatorio() then replaces it with a longer
     * code. aposInserir() tests the prefix of whichever value was written last.
     */
    private String id_receita;
    /**
     * ID_APLICACAO of the card, written by getId_regplano() when its query finds a row. While it
     * is empty, aposInserir() leaves the application and resource fields of the posting unset.
     */
    private String id_recurso = "";
    /**
     * Decides whether pnlImovel is shown and whether salvar() demands a detail selection.
     * isConvenioObrigatorio() resets it to false whenever the card query finds a row.
     */
    private boolean isImovelObrigatorio = false;
    /**
     * Sign convention for the typed value: true keeps the annulment value positive, false keeps it
     * negative. isConvenioObrigatorio() sets it; txtValorFocusLost, salvar(), aposInserir() and
     * aposAlterar() read it, and getId_regplano() uses it to choose a join alias.
     */
    private boolean isRedutor = false;
    /**
     * Reducer flag from Funcao.isRedutora for the card code in txtCodReceita, refreshed when a
     * record loads and on each key release in that field. It flips the signs in
     * saldoSuficienteFicha() and, when true, skips both balance tests in saldoConta().
     */
    private boolean isFichaRedutora;
    /**
     * True when a convênio code is known for the entry, either from the card's ID_CONVENIO or from
     * buscarConvenio(); also forced to true when an existing record is loaded. salvar() blocks
     * saving when a convênio is required and this is false.
     */
    private boolean convenio_encontrado;
    /**
     * Number of SIOPS blocks loaded in the single-block branch of preencherSiopsDinamico().
     */
    private int contBlocos = 0; 
    
    /**
     * Responsável pelo registro de anulação de receita.
     *
     * @param acesso
     * @param chave_valor Identificação do registro. Caso for um novo
     * registro, o tamanho deve ser 0 ou null.
     */
    public LanctoReceitaAnulaCad(Acesso acesso, String[] chave_valor) {
        // The key column order TIPO, ID_LANCTO matches chave_valor[0] and chave_valor[1] as read
        // by saldoConta(), antesAlterar() and aposAlterar().
        super(acesso, "CONTABIL_LANCTO_RECEITA", new String[]{"TIPO", "ID_LANCTO"}, chave_valor);
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        // Widgets must exist before any line below touches them, so initComponents() runs first.
        initComponents();
        // The credor and detail panels start hidden; card selection and isImovelObrigatorio decide
        // later whether they appear.
        pnlFornecedor.setVisible(false);
        pnlImovel.setVisible(false);
        // Binds the F-key shortcuts to pnlCorpo; see configurarAtalhos().
        configurarAtalhos();
        setRoot(pnlCorpo);

        // The combos are filled before the stored record is loaded, since a combo can only show a
        // selection that is among its items.
        preencherCombos();

        // New record: clear every field in pnlCorpo, then prefill the posting date.
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
            iniciando = false;
            // Suggests the latest annulment date already posted in the competence month; see
            // getData().
            txtData.setText(getData());
        } else {
            // Existing record: load the stored values into the fields.
            inserirValoresCampos();
            iniciando = false;
            // Called with a null event, which the handler never reads, to resolve the loaded
            // credor code into a name and set fornecedor_encontrado before any save attempt.
            txtCodFornecedorKeyReleased(null);
            // A loaded record counts as already having its convênio, so the convênio checks in
            // salvar() do not block an edit.
            convenio_encontrado = true;
            // Reducer state is computed here from the loaded card code, because no key release in
            // the code field has happened yet.
            isFichaRedutora = Funcao.isRedutora(txtCodReceita.getText(), Global.exercicio, Util.quotarStr(Global.Orgao.id), acesso);
        }
        
        
        // Shows the detail panel only when isImovelObrigatorio is set; it is never set to true in
        // this class.
        pnlImovel.setVisible(isImovelObrigatorio);
    }

    /**
     * Habilitará somente a consulta.
     */
    public void somenteConsulta() {
        // Hides the button bar (Salvar & Novo, Salvar & Fechar, Cancelar and the help link); the
        // F-key bindings on pnlCorpo stay active.
        pnlBaixo.setVisible(false);
    }

    /**
     * Retorna, nesta ordem: 1º valor do mês da receita (REO); 2º valor somado
     * no mês (REO e ROA); 3º valor anulado no mês de referência (ROA); 4º
     * valor anulado no ano (ROA).
     *
     * @param mes_string data de referência
     * @param id_receita ficha da receita
     * @return
     */
    private ArrayList<Double> getSaldoFichaReceita(String mes_string, String id_receita) {
        // Only the month number of the reference date reaches the query; the year comes from
        // Global.exercicio.
        int mes = Util.getMes(mes_string);
        double valorTotalMes = 0;
        double valorSomadoMes = 0;
        double valorAnuladoMes = 0;
        double valorAnuladoAno = 0;
        double valorCorrigido = 0;

        // Filled with the four sums in the order listed in the javadoc, or left empty on the
        // no-row path.
        ArrayList<Double> valoresRetorno = new ArrayList<>();

        // Buscar saldo da receita. Nesta ordem: a) receita total do mes
        // b)receita somada (REO) c)anulada do mes (ROA) d)anulacao no ano.
        String sql
                = "SELECT (SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_EXERCICIO = L.ID_EXERCICIO AND F.ID_ORGAO = L.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = L.ID_CONTA AND C.ID_ORGAO = L.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO\n"
                + "INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = C.ID_RECURSO\n"
                + "AND L.TIPO = 'REO'\n"
                + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND L.ID_FICHA = ?\n"
                + "AND EXTRACT(MONTH FROM L.DATA) = " + mes + ") AS VALOR_TOTAL_MES, "
                + "SUM(L.VALOR) AS VALOR_SUBTRAIDO_ANULADO_MES, "
                + "(SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_EXERCICIO = L.ID_EXERCICIO AND F.ID_ORGAO = L.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = L.ID_CONTA AND C.ID_ORGAO = L.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO\n"
                + "INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = C.ID_RECURSO\n"
                + "AND L.TIPO = 'ROA'\n"
                + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND L.ID_FICHA = ?\n"
                + "AND EXTRACT(MONTH FROM L.DT_REFERENCIA) = " + mes + ") AS VALOR_ANULADO_MES, "
                + "(SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_EXERCICIO = L.ID_EXERCICIO AND F.ID_ORGAO = L.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = L.ID_CONTA AND C.ID_ORGAO = L.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO\n"
                + "INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = C.ID_RECURSO\n"
                + "AND L.TIPO = 'ROA'\n"
                + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND L.ID_FICHA = ?\n"
                + "AND EXTRACT(MONTH FROM L.DATA) >= 1 AND EXTRACT(MONTH FROM L.DATA) <= 12) AS VALOR_ANULADO_ANO "
                + "FROM CONTABIL_LANCTO_RECEITA L "
                + "WHERE L.TIPO IN ('REO', 'ROA') "
                + "AND L.ID_FICHA = ? "
                + "AND EXTRACT (MONTH FROM L.DATA) = " + mes + " "
                + "AND L.ID_EXERCICIO = " + Global.exercicio + " "
                + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        // The four ? markers appear in text order: the REO subquery, the monthly ROA subquery
        // (filtered by DT_REFERENCIA), the yearly ROA subquery and the outer WHERE. The outer SUM
        // nets REO and ROA entries dated in the month. For example, REO 1000 plus ROA -200 gives
        // VALOR_SUBTRAIDO_ANULADO_MES = 800.
        try {
            // Tentar buscar o saldo da receita
            PreparedStatement ps = acesso.getConexao().prepareStatement(sql);
            try {
                // All four markers take the same card id, so a single loop binds them.
                for (int p = 1; p <= 4; p++) {
                    ps.setString(p, id_receita);
                }
                ResultSet qry = ps.executeQuery();
                // The outer SELECT aggregates without GROUP BY, so it yields one row even when
                // nothing matches. A SUM over no rows is NULL, and getDouble reads NULL as 0.
                if (qry.next()) {
                    valorTotalMes = qry.getDouble("VALOR_TOTAL_MES");
                    valorSomadoMes = qry.getDouble("VALOR_SUBTRAIDO_ANULADO_MES");
                    valorAnuladoMes = qry.getDouble("VALOR_ANULADO_MES");
                    valorAnuladoAno = qry.getDouble("VALOR_ANULADO_ANO");
                } else {
                    // Nao encontrou saldo da receita
                    return valoresRetorno;
                }
            } finally {
                // Closing the statement in finally also closes its result set, on the normal path
                // and on the early return alike.
                ps.close();
            }
            valoresRetorno.add(valorTotalMes);
            valoresRetorno.add(valorSomadoMes);
            valoresRetorno.add(valorAnuladoMes);
            valoresRetorno.add(valorAnuladoAno);
        } catch (Exception ex) {
            // SQL failures reach the caller as unchecked exceptions, which abort the save in
            // progress.
            throw new RuntimeException(ex);
        }
        return valoresRetorno;
    }

    /**
     * Requires a credor only when the selected card has exige_credor = 'S' and
     * Funcao.receitaPossuiContaCorrente accepts the first eight characters of its revenue code.
     * With no selected card, or no card row with that flag, it returns false without calling
     * Funcao.
     */
    private boolean isFornecedorObrigatorio() {
        // Pegar conta da receita
        if (txtReceita.getSelectedItem() == null) {
            return false;
        }
        CampoValor cv = (CampoValor) txtReceita.getSelectedItem();
        // The combo item id holds ID_FICHA as text, as loaded by preencherReceitas().
        int id_ficha = Integer.parseInt(cv.getId());

        String sql
                = "SELECT SUBSTRING(R.ID_RECEITA FROM 1 FOR 8) FROM CONTABIL_FICHA_RECEITA FH "
                + "JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FH.ID_REGRECEITA "
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + " "
                + "AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " "
                + "AND FH.ID_FICHA = " + id_ficha + " "
                + "and fh.exige_credor = 'S' ";

        String id_conta;

        try {
            EddyDataSource.Query qry = acesso.newQuery(sql);
            if (qry.next()) {
                id_conta = qry.getString(1);
            } else {
                return false;
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        // id_conta holds the eight-character revenue code prefix read above, not an account id.
        return Funcao.receitaPossuiContaCorrente(id_conta);
    }

    /**
     * Looks up the supplier name by code for the current órgão and records the outcome in
     * fornecedor_encontrado. It returns an empty string when nothing is found, so the caller's
     * name field is cleared.
     */
    private String buscarFornecedor(int id_fornecedor) {
        String saida = Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id_fornecedor);
        if (saida != null) {
            fornecedor_encontrado = true;
            return saida;
        } else {
            fornecedor_encontrado = false;
        }
        return "";
    }

    /**
     * Resolves a typed credor name through Funcao.buscarFornecedor. A non-null result supplies the
     * code at index 0 and the name at index 1; a null result clears both fields and marks the
     * credor as not found.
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

    /**
     * Collects the SIOPS ids linked to a card in the current órgão and exercise, in the order the
     * database returns them, and unboxes them into an int array. An empty array means the card has
     * no SIOPS link, and both save buttons use that to decide whether a block must be picked.
     */
    private int[] getSiopsFicha(String id_ficha) {
        String sql = "select cfs.id_siops from contabil_ficha_receita_siops cfs\n"
                + "inner join contabil_ficha_receita cfd on cfd.id_ficha = cfs.id_ficha_receita \n"
                + "where cfd.id_ficha = ?\n"
                + "and cfd.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and cfd.id_exercicio = " + Global.exercicio;

        ArrayList<Integer> lista = new ArrayList<>();
        try {
            PreparedStatement ps = acesso.getConexao().prepareStatement(sql);
            try {
                ps.setString(1, id_ficha);
                ResultSet qry = ps.executeQuery();
                while (qry.next()) {
                    lista.add(qry.getInt("id_siops"));
                }
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

        int[] blocos = new int[lista.size()];
        for (int i = 0; i < blocos.length; i++) {
            blocos[i] = lista.get(i);
        }
        return blocos;
    }

    /**
     * Rebuilds comboSiops from the block ids, with one branch per count. With none, the label and
     * combo are hidden and a single empty item is left. With exactly one, that block is the only
     * item, so the combo selects it on its own. With several, a leading empty item precedes every
     * block, so the empty item is selected until the user chooses.
     */
    private void preencherSiopsDinamico(int[] blocos) {

        // Cleared first so that blocks from a previously selected card do not remain.
        comboSiops.removeAllItems();

        int i = 0;

        // No SIOPS link: the empty item keeps getSelectedItem() non-null for the save buttons.
        if (blocos.length == 0) {
            lblSiops.setVisible(false);
            comboSiops.setVisible(false);
            comboSiops.addItem(new CampoValor(null, ""));

        } else if (blocos.length == 1) {

            // With a one-element array this loop body runs exactly once.
            while (i < blocos.length) {

                // Only rows with nivel above 0 match. Each row becomes an item labelled 'ID_BLOCO
                // - DESCRICAO' whose id is ID_SIOPS.
                String sql = "select ID_SIOPS, ID_BLOCO, DESCRICAO from CONTABIL_SIOPS where nivel > 0 \n"
                        + "and ID_EXERCICIO =  " + Global.exercicio + "\n"
                        + "and ID_SIOPS = " + blocos[i];

                Connection c = null;
                try {
                    // Each lookup opens its own connection from acesso.novaTransacao() and closes
                    // it in finally.
                    c = acesso.novaTransacao();
                    ResultSet rs;
                    rs = c.createStatement().executeQuery(sql);
                    while (rs.next()) {
                        comboSiops.addItem(new CampoValor(rs.getString("ID_BLOCO") + " - " + rs.getString("DESCRICAO"), rs.getString("ID_SIOPS")));
                    }
                } catch (SQLException e) {
                } finally {
                    try {
                        c.close();
                    } catch (SQLException e) {
                    }
                }
                i++;
                // Records how many blocks this branch loaded: 1 after the single pass.
                contBlocos = i;
                lblSiops.setVisible(true);
                comboSiops.setVisible(true);
                comboSiops.setEnabled(true);
                // These UIManager keys are application-wide look-and-feel defaults (white
                // background, blue text for disabled combo boxes), not settings of this combo
                // alone.
                UIManager.put("ComboBox.disabledBackground", new Color(255, 255, 255));
                UIManager.put("ComboBox.disabledForeground", Color.BLUE);
            }

        } else {

            // The leading empty item becomes the default selection, so the save buttons can see
            // that no block was picked yet.
            comboSiops.addItem(new CampoValor(null, ""));

            while (i < blocos.length) {

                // Same per-block query as in the single-block branch, run once for each linked id.
                String sql = "select ID_SIOPS, ID_BLOCO, DESCRICAO from CONTABIL_SIOPS where nivel > 0 \n"
                        + "and ID_EXERCICIO =  " + Global.exercicio + "\n"
                        + "and ID_SIOPS = " + blocos[i];
                
                Connection c = null;

                try {
                    c = acesso.novaTransacao();
                    ResultSet rs;
                    rs = c.createStatement().executeQuery(sql);

                    while (rs.next()) {
                        comboSiops.addItem(new CampoValor(rs.getString("ID_BLOCO") + " - " + rs.getString("DESCRICAO"), rs.getString("ID_SIOPS")));
                    }

                } catch (SQLException e) {

                } finally {
                    try {
                        c.close();
                    } catch (SQLException e) {
                    }
                }

                i++;
                lblSiops.setVisible(true);
                comboSiops.setVisible(true);
            }

        }

    }

    /**
     * Returns the latest ROA entry date in the competence month for the current órgão and
     * exercise, as day/month/year text, to prefill txtData on new records. MAX over no rows still
     * yields one row holding NULL, and converting that value is left to Util.parseSqlToBrDate.
     */
    public String getData() {
        String sql = "SELECT MAX(DATA) FROM CONTABIL_LANCTO_RECEITA\n"
                + "WHERE TIPO = 'ROA' AND "
                + "EXTRACT(MONTH FROM DATA) = " + Global.Competencia.mes + "\n"
                + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio;
        Vector qry = acesso.getMatrizPura(sql);
        // The first row's first column holds the MAX(DATA) value.
        return Util.parseSqlToBrDate((((Object[]) qry.get(0))[0]));
    }

    /**
     * Loads every revenue card of the órgão and exercise into txtReceita. Each item shows the card
     * number formatted with the '000' pattern plus the revenue name, and carries the raw ID_FICHA
     * as its id. txtCodReceitaKeyReleased formats typed numbers with the same pattern before
     * searching the combo.
     */
    private void preencherReceitas() {
        String sql = "SELECT F.ID_FICHA, R.NOME FROM CONTABIL_FICHA_RECEITA F\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                + "WHERE F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND F.ID_EXERCICIO = " + Global.exercicio;
        Vector qry = acesso.getMatrizPura(sql);
        for (int i = 0; i < qry.size(); i++) {
            Object[] lin = (Object[]) qry.get(i);
            txtReceita.addItem(new CampoValor(Util.formatar("000", lin[0]) + " - " + lin[1], lin[0].toString()));
        }
    }

    /**
     * Loads the órgão's active accounts (ATIVO = 'S') into txtConta. Each label is the formatted
     * account id, bank name, account name and resource name in that order, and the item id is
     * ID_CONTA.
     */
    private void preencherContas() {
        String sql
                = "SELECT C.ID_CONTA, C.NOME, R.NOME, B.NOME FROM CONTABIL_CONTA C\n"
                + "INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO\n "
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = C.ID_RECURSO\n"
                + "WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ATIVO = 'S'";
        Vector qry = acesso.getMatrizPura(sql);
        for (int i = 0; i < qry.size(); i++) {
            Object[] lin = (Object[]) qry.get(i);
            txtConta.addItem(new CampoValor(Util.formatar("000", lin[0]) + " - " + lin[3] + " " + lin[1] + " " + lin[2], lin[0].toString()));
        }
    }

    /**
     * Fills txtImovel with level-6 chart-of-accounts entries whose ID_PLANO starts with the fixed
     * prefix in the query, ordered by code. Each item shows the code masked with
     * PlanoConta.mascara plus its name, and carries ID_REGPLANO as its id.
     */
    private void preencherImoveis() {
        txtImovel.removeAllItems();
        String sql
                = "SELECT ID_PLANO, NOME, ID_REGPLANO FROM CONTABIL_PLANO_CONTA WHERE (SUBSTRING(ID_PLANO FROM 1 FOR 5) = '14211') AND NIVEL = 6 ORDER BY ID_PLANO";
        Vector v = acesso.getVector(sql);
        for (int i = 0; i < v.size(); i++) {
            Object[] tb = (Object[]) v.get(i);
            CampoValor cv = new CampoValor(Util.mascarar(PlanoConta.mascara, tb[0].toString()) + " - " + tb[1], tb[2].toString());
            txtImovel.addItem(cv);
        }
    }

    /**
     * Walks two levels up the revenue tree (card revenue, then parent S, then grandparent A) and
     * returns the first character of the grandparent's ID_RECEITA. The inner joins drop cards that
     * lack both ancestor levels.
     */
    private String getIdreceita(String id) {
        String out = "";
        String sql = ("SELECT SUBSTRING(A.ID_RECEITA FROM 1 FOR 1)  FROM CONTABIL_FICHA_RECEITA FH "
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FH.ID_REGRECEITA "
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = R.ID_PARENTE "
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE "
                + "WHERE FH.ID_FICHA  = " + id + " AND FH.ID_EXERCICIO = " + Global.exercicio
                + " AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id));

        // A SQLException from reading the row reaches the caller as a RuntimeException.
        try {
            ResultSet qry = acesso.getQuery(sql);
            qry.next();
            out = qry.getString(1);
            qry.close();
            return out;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the supplier name for the id in the current órgão. A missing row or a read failure
     * yields an empty string, and the result set is closed on every path.
     */
    private String buscarCredor(int id) {
        String sql = "SELECT NOME FROM FORNECEDOR WHERE ID_FORNECEDOR = " + id + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        try {
            if (qry.next()) {
                return qry.getString(1);
            }
        } catch (Exception e) {
            System.out.println("Falha ao buscar fornecedor. " + e);
            return "";
        } finally {
            try {
                qry.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Registers the action that fechar() runs after the form closes.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Preparar uma nova inserção.
     */
    private void novoRegistro() {
        // A null key means a new record, per the constructor's contract, so the next save inserts
        // rather than updates.
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        String dt_movimento = txtData.getText();
        txtData.setText(dt_movimento);
        // Focus returns to the posting date, ready for the next entry.
        txtData.requestFocus();
    }

    /**
     * Accepts the posting date only when it parses and falls in the competence month and year of
     * Global.Competencia. Each failure shows its own warning and returns false; for example, with
     * competence month 3, a date in month 4 fails the month test before the year is checked.
     */
    private boolean isDataValida() {
        Date data;
        try {
            data = Util.parseBrStrToDate(txtData.getText());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Data digitada inv\u00e1lida!", "Aten\u00e7\u00e3o", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (Util.getMes(data) != Global.Competencia.mes) {
            JOptionPane.showMessageDialog(null, "O m\u00eas da data deve ser obrigatoriamente " + Util.getNomeMes(Global.Competencia.mes) + "!", "Aten\u00e7\u00e3o", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (Util.getAno(data) != Global.Competencia.ano) {
            JOptionPane.showMessageDialog(null, "O ano da data deve ser obrigatoriamente " + Global.Competencia.ano + "!", "Aten\u00e7\u00e3o", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * The reference date may fall in any month up to the competence month of the competence year,
     * but never in a later month. With competence month 5, months 1 to 5 pass and month 6 fails; a
     * date in another year fails the year test.
     */
    private boolean isDataReferenciaValida() {
        Date data;
        try {
            data = Util.parseBrStrToDate(txtData1.getText());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Data de refer\u00eancia digitada inv\u00e1lida!", "Aten\u00e7\u00e3o", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (Util.getMes(data) > Global.Competencia.mes) {
            JOptionPane.showMessageDialog(null, "O m\u00eas da data de refer\u00eancia deve ser obrigatoriamente menor ou igual a data do m\u00eas" + Util.getNomeMes(Global.Competencia.mes) + "!", "Aten\u00e7\u00e3o", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (Util.getAno(data) != Global.Competencia.ano) {
            JOptionPane.showMessageDialog(null, "O ano da data de refer\u00eancia deve ser obrigatoriamente " + Global.Competencia.ano + "!", "Aten\u00e7\u00e3o", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Counts CONTABIL_CAIXA rows for the posting date. When there are none, the user is asked
     * whether to open a cash book. On 'Sim', Global.cadastrarCaixa creates one and the method
     * calls itself to count again, so the question returns for as long as no row exists. 'Não' or
     * closing the dialog returns false.
     */
    private boolean isCaixaAberto() {
        String sql = "SELECT COUNT(*) AS QTDE FROM CONTABIL_CAIXA WHERE ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND DATA = " + Util.parseSqlDate(txtData.getText());
        int qtde;
        try {
            ResultSet qry = acesso.getQuery(sql);
            qry.next();
            qtde = qry.getInt(1);
            qry.close();
        } catch (SQLException ex) {
            throw new RuntimeException("Falha ao verificar caixa. " + ex);
        }
        if (qtde == 0) {
            final String[] opcoes = {"Sim", "N\u00e3o"};
            if (JOptionPane.showOptionDialog(this, "Data referente a um caixa n\u00e3o existente. Deseja abrir um novo caixa?", "Confirma\u00e7\u00e3o", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == JOptionPane.YES_OPTION) {
                Global.cadastrarCaixa(acesso, txtData.getText());
                return isCaixaAberto();
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Checks that the chosen bank or cash account can absorb the annulment. It nets deposits
     * (ESPECIE 'D') against withdrawals ('R'), first up to the posting date and then over the
     * whole exercise. On edits it removes the value already stored for this entry, then adds the
     * new value, which is negative for ordinary cards. Example on insert: deposits 1000,
     * withdrawals 300 and value -500 give 700 - 0 - 500 + 0.005 = 200.005, which passes. A value
     * of -800 gives -99.995, which fails.
     */
    private boolean saldoConta() {
        try {
            // Pegar saldo anterior
            double vl_anterior;
            // A new record has no earlier value to give back to the balance.
            if (isInsercao()) {
                vl_anterior = 0.0;
            } else {
                String sql = "select VALOR from CONTABIL_LANCTO_RECEITA where ID_LANCTO = " + this.chave_valor[1] + " and TIPO = " + this.chave_valor[0] + " and ID_EXERCICIO = " + Global.exercicio;
                // On edits the stored value, negative for an ordinary annulment, is subtracted and
                // so added back. An unchanged -200 therefore cancels out: -(-200) + (-200) = 0.
                vl_anterior = acesso.getPrimeiroValorDbl(acesso.getConexao(), sql);
            }
            String id_conta = ((CampoValor) txtConta.getSelectedItem()).getId();
            // Pegar saldo até a data atual
            String sql = "select sum(VALOR) from CONTABIL_MOVIMENTO_BANCO where ID_CONTA = " + id_conta + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ESPECIE = 'D' and DATA <= " + Util.parseSqlDate(txtData.getText()) + " and ID_EXERCICIO = " + Global.exercicio;
            double deposito = acesso.getPrimeiroValorDbl(acesso.getConexao(), sql);
            sql = "select sum(VALOR) from CONTABIL_MOVIMENTO_BANCO where ID_CONTA = " + id_conta + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ESPECIE = 'R' and DATA <= " + Util.parseSqlDate(txtData.getText()) + " and ID_EXERCICIO = " + Global.exercicio;
            double retirada = acesso.getPrimeiroValorDbl(acesso.getConexao(), sql);
            // Adding 0.005 before truncating to three decimals lets a shortfall below half a cent
            // pass: -0.004 + 0.005 = 0.001 is not negative. Reducer cards (isFichaRedutora) skip
            // this test.
            if (!isFichaRedutora && (Util.truncarValor((deposito - retirada) - vl_anterior + txtValor.getDoubleValue() + 0.005, 3)) < 0) {
                Util.mensagemAlerta("Não há saldo em conta para a anulação!");
                return false;
            } // Pegar saldo em todo o exercicio
            else {
                // Second pass over the whole exercise, with no date limit, so movements dated
                // after the posting also count. This result is truncated to two decimals.
                sql = "select sum(VALOR) from CONTABIL_MOVIMENTO_BANCO where ID_CONTA = " + id_conta + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ESPECIE = 'D' and ID_EXERCICIO = " + Global.exercicio;
                deposito = acesso.getPrimeiroValorDbl(acesso.getConexao(), sql);
                sql = "select sum(VALOR) from CONTABIL_MOVIMENTO_BANCO where ID_CONTA = " + id_conta + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ESPECIE = 'R' and ID_EXERCICIO = " + Global.exercicio;
                retirada = acesso.getPrimeiroValorDbl(acesso.getConexao(), sql);
                if (!isFichaRedutora && (Util.truncarValor((deposito - retirada) - vl_anterior + txtValor.getDoubleValue() + 0.005, 2)) < 0) {
                    Util.mensagemAlerta("Não há saldo (datas posteriores) em conta para a anulação!");
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Valida os campos antes de salvar o registro.
     *
     * @return
     */
    @Override
    public boolean salvar() {
        boolean out = true;

        // The posting-date test stands alone: even when it fails, the chain below still runs, so
        // one attempt can show several warnings.
        if (!isDataValida()) {
            out = false;
        }

        // From here on, the checks form a chain in which the first failure skips all the later
        // ones in that chain.
        if (!isDataReferenciaValida()) {
            out = false;
        } else if (!isCaixaAberto()) {
            out = false;
        } else if (txtReceita.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "\u00c9 necess\u00e1rio selecionar uma ficha de receita!", "Aten\u00e7\u00e3o", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtConta.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "\u00c9 necess\u00e1rio selecionar um banco ou caixa!", "Aten\u00e7\u00e3o", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if ((Util.parseBrStrToDouble(txtValor.getText()) > 0 || Util.parseBrStrToDouble(txtValor.getText()) == 0) && !isRedutor) {
            JOptionPane.showMessageDialog(this, "O valor deve ser menor que zero!", "Aten\u00e7\u00e3o", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtHistorico.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "\u00c9 necess\u00e1rio digitar um hist\u00f3rico!", "Aten\u00e7\u00e3o", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else {
            // isFornecedorObrigatorio() runs once here; its result is kept for the authorization
            // test below.
            boolean fornecedorObrigatorio;
            if ((fornecedorObrigatorio = isFornecedorObrigatorio()) && !fornecedor_encontrado) {
                Util.mensagemAlerta("\u00c9 necess\u00e1rio selecionar um credor para a receita or\u00e7ament\u00e1ria!");
                out = false;
            } else if (fornecedorObrigatorio && !isFornecedorAutorizado()) {
                out = false;
            } else if (!convenio_encontrado && isConvenioObrigatorio()) {
                Util.mensagemAlerta("\u00c9 necess\u00e1rio selecionar um conv\u00eanio para a receita or\u00e7ament\u00e1ria!");
                out = false;
            } else if (isImovelObrigatorio && txtImovel.getSelectedIndex() == -1) {
                Util.mensagemAlerta("\u00c9 necess\u00e1rio selecionar uma conta!");
                out = false;
            } else if (!convenio_encontrado && isFichaConvenio()) {
                Util.mensagemAlerta("Recurso da ficha exige cadastro de conv\u00eanio. Contate a divis\u00e3o de or\u00e7amento.");
                out = false;
            } else if (!saldoConta()) {
                out = false;
            }
        }
        // The card-balance test sits outside the chain, so it runs on every save attempt, even
        // after an earlier failure.
        if (!saldoSuficienteFicha()) {
            out = false;
        }
        return out;
    }

    /**
     * Compares the typed annulment, taken as a positive amount, with what can still be annulled on
     * the card in the reference month. That remainder is the month's REO total minus the ROA
     * already annulled for that reference month, both made positive. Example for an ordinary card:
     * REO 1000, prior ROA -300 and typed -800 give an available 700 against a request of 800, so
     * the save is refused with 1000, 300 and 700 in the message.
     */
    private boolean saldoSuficienteFicha() {
        double saldoTotalReceita;
        double valorDigitado;
        double saldoTotalMesReceitaAnulado;
        double saldoRestanteParaAnularExtrair;

        // Index 0 of the sums is the month's REO total; reducer cards flip it to positive.
        saldoTotalReceita = getSaldoFichaReceita(txtData1.getText(), txtCodReceita.getText()).get(0) * (isFichaRedutora ? -1 : 1);
        // Valor comparado como positivo: receita comum é anulada com valor
        // negativo e a redutora com valor positivo.
        valorDigitado = Util.parseBrStrToDouble(txtValor.getText()) * (isFichaRedutora ? 1 : -1);

        // Index 2 is the ROA annulled for the reference month, selected by DT_REFERENCIA; ordinary
        // annulments are negative, so the sign flip makes them positive.
        saldoTotalMesReceitaAnulado = getSaldoFichaReceita(txtData1.getText(), txtCodReceita.getText()).get(2) * (isFichaRedutora ? 1 : -1);

        // Rounding to two decimals with HALF_EVEN removes binary residue before the comparison, so
        // a difference such as 700.0000000001 becomes 700.00.
        BigDecimal saldoRestanteParaAnular = new BigDecimal(saldoTotalReceita - saldoTotalMesReceitaAnulado).setScale(2, RoundingMode.HALF_EVEN);

        saldoRestanteParaAnularExtrair = Util.extrairDouble(saldoRestanteParaAnular);

        if (valorDigitado > saldoRestanteParaAnularExtrair) {
            // A negative remainder is shown as zero only in the message; the refusal is already
            // decided.
            if (saldoRestanteParaAnularExtrair < 0) {
                saldoRestanteParaAnularExtrair = 0;
            }
            Util.mensagemErro("Valor a anular é maior do que o saldo disponível. \n"
                    + "O saldo total da ficha de receita " + txtCodReceita.getText() + " para o mês de referência é: "
                    + "R$ " + Util.parseSqlToBrFloat(saldoTotalReceita) + "\n"
                    + "Já anulados no mês de referência é: R$ " + Util.parseSqlToBrFloat(saldoTotalMesReceitaAnulado) + "\n"
                    + "Com saldo restante a ANULAR no mês de referência é: R$ " + Util.parseSqlToBrFloat(saldoRestanteParaAnularExtrair));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Loops while the supplier is not authorized. A 'yes' calls Funcao.alterarCadastroFornecedor
     * with the competence and the user's login and then checks again; a 'no' warns and returns
     * false. If authorization never takes effect, the question repeats until the user declines.
     */
    private boolean isFornecedorAutorizado() {
        // Reached only when fornecedor_encontrado is true, which the code-field and name-search
        // paths set only after a credor code has been resolved.
        int id_fornecedor = Integer.parseInt(txtCodFornecedor.getText());
        while (!Funcao.isFornecedorAutorizado(acesso, id_fornecedor, Global.Orgao.id)) {
            if (!Util.confirmado("O fornecedor  n\u00e3o foi autorizado! Deseja autoriz\u00e1-lo agora?")) {
                Util.mensagemAlerta("O fornecedor deve estar autorizado antes de salvar a receita!");
                return false;
            } else {
                Funcao.alterarCadastroFornecedor(acesso, id_fornecedor, Global.Orgao.id, Global.Competencia.getValue(), Global.Usuario.login);
            }
        }
        return true;
    }

    /**
     * Reads the CONVENIO column of the selected card; 'S' makes salvar() demand a found convênio.
     * With no selected card it returns false without querying.
     */
    private boolean isFichaConvenio() {
        int id_ficha = 0;
        if (txtReceita.getSelectedItem() == null) {
            return false;
        }
        CampoValor cv = (CampoValor) txtReceita.getSelectedItem();
        id_ficha = Integer.parseInt(cv.getId());

        String sql = "select CONVENIO from CONTABIL_FICHA_RECEITA where ID_FICHA = " + id_ficha + " and ID_EXERCICIO = " + Global.exercicio + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        return Util.extrairStr(acesso.getVector(sql).get(0)[0]).equals("S");
    }

    /**
     * Shows the contract panel for cards whose eight-character revenue prefix equals one of two
     * fixed codes, or whose first six characters equal a fixed code. It returns false when no card
     * is selected, when the partner setting is inSystem, or when the card lacks two ancestor
     * revenue levels, which the inner joins drop.
     */
    private boolean isFichaContrato() {
        String id_conta = "";
        int id_ficha = 0;
        if ((txtReceita.getSelectedItem() == null)
                || (Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem)) {
            return false;
        }
        CampoValor cv = (CampoValor) txtReceita.getSelectedItem();
        id_ficha = Integer.parseInt(cv.getId());

        String sql
                = "SELECT substring(R.ID_RECEITA from 1 for 8), A.ID_RECEITA, S.ID_RECEITA\n"
                + "FROM CONTABIL_FICHA_RECEITA FH JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FH.ID_REGRECEITA JOIN "
                + "CONTABIL_RECEITA S ON S.ID_REGRECEITA = R.ID_PARENTE JOIN "
                + "CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE WHERE FH.ID_EXERCICIO = " + Global.exercicio + " "
                + "AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " "
                + "AND FH.ID_FICHA = " + id_ficha;

        try {
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
            if (qry.next()) {
                id_conta = qry.getString(1);
            } else {
                return false;
            }
            // Closing the statement releases this query's result set.
            qry.getStatement().close();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        return (id_conta.equals("23009900")) || (id_conta.equals("19972050")) || (id_conta.substring(0, 6).equals("230070"));
    }

    /**
     * Besides returning whether a convênio is required, this query sets several shared fields. It
     * copies the card's ID_CONVENIO into txtConvenio and convenio_encontrado, sets id_receita and
     * isRedutor, and resets isImovelObrigatorio. The return value is true when the card's CONVENIO
     * column is 'S'; it is false when no card row exists or the partner setting is inSystem.
     */
    private boolean isConvenioObrigatorio() {
        String id_conta = "";
        int id_ficha = 0;
        if (txtReceita.getSelectedItem() == null) {
            return false;
        }
        id_ficha = Util.extrairInteiro(((CampoValor) txtReceita.getSelectedItem()).getId());

        String sql
                = "SELECT substring(R.ID_RECEITA from 1 for 8), A.ID_RECEITA, S.ID_RECEITA, FH.ID_CONVENIO, FH.CONVENIO, FH.REDUTOR\n"
                + "FROM CONTABIL_FICHA_RECEITA FH JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FH.ID_REGRECEITA JOIN "
                + "CONTABIL_RECEITA S ON S.ID_REGRECEITA = R.ID_PARENTE JOIN "
                + "CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE WHERE FH.ID_EXERCICIO = " + Global.exercicio + " "
                + "AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " "
                + "AND FH.ID_FICHA = " + id_ficha;

        try {
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
            try {
                if (qry.next()) {

                    // A NULL or blank ID_CONVENIO marks the convênio as missing and leaves
                    // txtConvenio as it was.
                    if (qry.getString(4) == null || qry.getString(4).trim().length() == 0) {
                        convenio_encontrado = false;
                    } else {
                        txtConvenio.setText(qry.getString(4));
                        convenio_encontrado = true;
                    }

                    id_conta = qry.getString(1);
                    // When the grandparent revenue code starts with '9', that code becomes
                    // id_receita; otherwise the card's eight-character revenue prefix does.
                    if (qry.getString(2).substring(0, 1).equals("9")) {
                        id_receita = qry.getString(2);
                        isRedutor = true;
                    } else {
                        id_receita = qry.getString(1);
                        isRedutor = false;
                    }
                    
                    // This test replaces the isRedutor value chosen just above. For exercises
                    // later than the fixed year in the condition, the card's REDUTOR column alone
                    // decides; for the others, isRedutor ends up false.
                    if (Global.exercicio > 2017 && qry.getString(6) != null && qry.getString(6).equals("S")) {
                        isRedutor = true;
                    } else {
                        isRedutor = false;
                    }

                } else {
                    return false;
                }

                // Reset on every card with a row, so the detail panel is never demanded from here.
                isImovelObrigatorio = false;

                if (Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem) {
                    return false;
                }
                // Column 5 is the card's CONVENIO flag; Util.extrairStr is applied to it before
                // comparing with "S".
                String convenio = Util.extrairStr(qry.getString(5));
                return convenio.equals("S");
            } finally {
                // Closing the statement in finally also closes this result set, on the early
                // returns as well.
                qry.getStatement().close();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Runs once from the constructor; preencherImoveis() clears its own combo first, while the
     * other two only append.
     */
    private void preencherCombos() {
        preencherReceitas();
        preencherContas();
        preencherImoveis();
    }

    public void antesInserir() {

    }

    /**
     * Checks the unmasked convênio code against CONTABIL_CONVENIO for the órgão. A match writes
     * the stored code back and marks the convênio found; otherwise the field is cleared and marked
     * missing, which salvar() rejects when a convênio is required.
     */
    private void buscarConvenio(String id) {
        String sql = "SELECT ID_CONVENIO FROM CONTABIL_CONVENIO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_CONVENIO = " + Util.quotarStr(id);
        try {
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
            if (qry.next()) {
                convenio_encontrado = true;
                txtConvenio.setText(qry.getString(1));
            } else {
                convenio_encontrado = false;
                txtConvenio.setText("");
            }
            qry.getStatement().close();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Resolves the chart-of-accounts register used for posting and, as a side effect, copies the
     * card's ID_APLICACAO into id_recurso. For exercises before the fixed year in the condition,
     * the plan code is '4' followed by the first eight characters of the grandparent (when
     * isRedutor) or parent revenue code. Later exercises link through the revenue's own
     * ID_REGPLANO. Only level-6 plan rows match; with no row it returns -1 and leaves id_recurso
     * unchanged.
     */
    private int getId_regplano(int id_ficha) {
        String alias;
        if (isRedutor) {
            alias = "A";
        } else {
            alias = "S";
        }

        String sql = "SELECT P.ID_REGPLANO, FR.ID_APLICACAO FROM CONTABIL_FICHA_RECEITA FR\n"
                + "\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = R.ID_PARENTE\n"
                + "\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + ((Global.exercicio < 2013) ? "\nINNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_PLANO = '4' || SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR 8)\n"
                : "\nINNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO")
                + "\nWHERE P.NIVEL = 6 AND FR.ID_FICHA = " + id_ficha + " AND FR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\nAND FR.ID_EXERCICIO = " + Global.exercicio;
        // Prints the assembled SQL to standard output on every call.
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        try {
            int id_regplano;

            if (qry.next()) {
                id_regplano = qry.getInt(1);
                id_recurso = qry.getString(2);
            } else {
                id_regplano = -1;
            }

            return id_regplano;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Posts a newly inserted annulment. It first queues notification e-mails for a filled-in
     * convênio, then fills a Contabilizacao.LanctoEscriturar with the account, date, history,
     * card, the id drawn in camposExtrasInserir(), the sign-flipped value and the plan register.
     * Finally it calls escriturarReceita_inserir. Any exception is reported through Util.erro and
     * is not rethrown.
     */
    @Override
    public void aposInserir() {
        try {
            // The mask is stripped so that an untouched field counts as empty and sends no e-mail.
            String convenio = Util.desmascarar(txtConvenio.getMask(), txtConvenio.getText());
            // E-mail não enviado quando a receita tem o id_receita iniciando com 132.
            if (!convenio.trim().isEmpty() && !id_receita.startsWith("132")) {
                enviarEmail(convenio, txtValor.getText(), txtData.getText());
            }
            Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
            CampoValor cv = (CampoValor) txtConta.getSelectedItem();
            lancto.id_conta = Integer.parseInt(cv.getId());
            lancto.data = txtData.getText();
            lancto.historico = txtHistorico.getText();
            cv = (CampoValor) txtReceita.getSelectedItem();
            lancto.id_ficha = Integer.parseInt(cv.getId());
            // The id comes from camposExtrasInserir(), which must have run for this insertion, so
            // the posting matches the row just written.
            lancto.id_lancto = id_lancto;
            // The annulment is posted as event type ROA against event REO.
            lancto.tipo_evento = "ROA";
            lancto.evento = "REO";

            // previsao_especie is 'S' for reducer cards and 'N' otherwise.
            if (isRedutor) {
                lancto.previsao_especie = "S";
            } else {
                lancto.previsao_especie = "N";
            }

            lancto.nguia = txtGuia.getText();
            // The sign is flipped for posting: an ordinary annulment typed as -500 is sent as 500,
            // and a reducer's positive value becomes negative.
            lancto.valor = Util.parseBrStrToDouble(txtValor.getText()) * -1.0;
            lancto.id_exercicio = Global.exercicio;
            lancto.id_orgao = Global.Orgao.id;
            lancto.mes = Global.Competencia.mes;
            // Preencher o id_regplano
            lancto.id_regplano = getId_regplano(lancto.id_ficha);
            // getId_regplano() has just refreshed id_recurso. When it is set, id_aplicacao
            // receives it whole and id_recurso gets its first two characters followed by five
            // zeros, so a code starting '01' becomes '0100000'.
            if (id_recurso.length() > 0) {
                lancto.id_aplicacao = id_recurso;
                lancto.id_recurso = id_recurso.substring(0, 2) + "00000";
            }
            Contabilizacao.escriturarReceita_inserir(acesso, lancto);
        } catch (Exception e) {
            Util.erro("Falha ao anular verifique se o codigo da receita esta correto !", e.getMessage());
        }
    }

    /**
     * Captures the stored value before an edit, sign-flipped the same way as the posting value,
     * into val_anterior for aposAlterar(). TIPO and ID_LANCTO from chave_valor select the row.
     */
    protected void antesAlterar() {
        String sql
                = "SELECT VALOR FROM CONTABIL_LANCTO_RECEITA "
                + "WHERE TIPO = " + this.chave_valor[0] + " "
                + "AND ID_LANCTO = " + this.chave_valor[1];
        try {
            ResultSet qry = acesso.getQuery(sql);
            qry.next();
            // A stored -300 becomes val_anterior 300, matching the sign aposAlterar() uses for the
            // new value.
            val_anterior = qry.getDouble(1) * -1.0;
            qry.close();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Rebuilds the posting from the edited fields using the existing ID_LANCTO and passes it, with
     * val_anterior, to escriturarReceita_alterar. Unlike aposInserir(), id_recurso is used without
     * a length check; if it has fewer than two characters, substring throws, Util.erro reports the
     * failure and no posting is made.
     */
    protected void aposAlterar() {
        try {
            Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
            CampoValor cv = (CampoValor) txtConta.getSelectedItem();
            lancto.id_conta = Integer.parseInt(cv.getId());
            lancto.data = txtData.getText();
            lancto.historico = txtHistorico.getText();
            cv = (CampoValor) txtReceita.getSelectedItem();
            lancto.id_ficha = Integer.parseInt(cv.getId());
            // The edited entry keeps its original ID_LANCTO from the record key.
            lancto.id_lancto = Integer.parseInt(this.chave_valor[1].toString());
            lancto.tipo_evento = "ROA";
            lancto.evento = "REO";
            lancto.nguia = txtGuia.getText();
            // Same sign flip as on insert.
            lancto.valor = Util.parseBrStrToDouble(txtValor.getText()) * -1;
            lancto.id_exercicio = Global.exercicio;
            lancto.id_orgao = Global.Orgao.id;
            lancto.mes = Global.Competencia.mes;
            // Preencher o id_regplano
            lancto.id_regplano = getId_regplano(lancto.id_ficha);
            lancto.id_aplicacao = id_recurso;
            lancto.id_recurso = id_recurso.substring(0, 2) + "00000";
            if (isRedutor) {
                lancto.previsao_especie = "S";
            } else {
                lancto.previsao_especie = "N";
            }
            Contabilizacao.escriturarReceita_alterar(acesso, lancto, val_anterior);
        } catch (Exception e) {
            Util.erro("Falha ao alterar movimento banc\u00e1rio.", e.getMessage());
        }
    }

    /**
     * Supplies columns the form does not hold: the exercise, the órgão, TIPO 'ROA', a fresh
     * ID_LANCTO and the registration competence. Each CampoValor here pairs a value with its
     * column name. Every call draws a new generator value and overwrites id_lancto, which
     * aposInserir() then reuses.
     */
    public CampoValor[] camposExtrasInserir() {
        CampoValor[] campos = new CampoValor[5];
        // Preencher ano
        campos[0] = new CampoValor(Global.exercicio + "", "ID_EXERCICIO");
        // Preencher órgão
        campos[1] = new CampoValor(Global.Orgao.id, "ID_ORGAO");
        // Preencher o tipo
        campos[2] = new CampoValor("ROA", "TIPO");
        // Preencher o id_lancto
        id_lancto = Acesso.generator(acesso.getConexao(), "GEN_LANCTO_RECEITA");
        campos[3] = new CampoValor(id_lancto + "", "ID_LANCTO");
        campos[4] = new CampoValor(Global.Competencia.obterCompetencia() + "", "COMP_CADASTRO");
        return campos;
    }

    /**
     * Updates add no columns beyond the form's fields.
     */
    public CampoValor[] camposExtrasSalvar() {
        return null;
    }

    /**
     * Closes through the superclass first, then runs the callback if one was registered.
     */
    @Override
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Limpa a data.
     */
    private void limparFichaExtra() {
        txtData.setText("");
    }

    /**
     * F3 does the same as Salvar & Novo but without the SIOPS block check: it saves through
     * aplicar() and, on success, resets for a new entry. On failure it shows the editor's last
     * error, if any.
     */
    private class EventoF3 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            _novoRegistro = true;
            if (aplicar()) {
                novoRegistro();
            } else {
                if (getUltimaMsgErro() != null) {
                    Util.erro("Falha ao salvar.", getUltimaMsgErro());
                }
            }
        }
    }

    private class EventoF4 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * F5 closes the form without saving.
     */
    private class EventoF5 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    /**
     * F6 does the same as Salvar & Fechar but without the SIOPS block check.
     */
    private class EventoF6 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            _novoRegistro = false;
            if (aplicar()) {
                // The form is reset for a new record before it closes.
                novoRegistro();
                fechar();
            } else {
                if (getUltimaMsgErro() != null) {
                    Util.erro("Falha ao salvar.", getUltimaMsgErro());
                }
            }
        }
    }

    private class EventoF12 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoENTER extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Atalhos">
    private EventoF3 evF3 = new EventoF3();
    /**
     * One shared action instance per shortcut; configurarAtalhos() places them in pnlCorpo's
     * action map.
     */
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();

    /**
     * Each key is registered in all three input maps of pnlCorpo (focused window, focused
     * component and ancestor of the focused component). It is stored under a name that the action
     * map resolves to the matching action, so the shortcut fires wherever focus sits in the
     * window.
     */
    private void configurarAtalhos() {
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);
    }

    /**
     * Moves focus to the next component when the key character is a newline (Enter); most field
     * key handlers call it so that Enter walks through the form.
     */
    private void proximoFoco(char tecla) {
        if (tecla == '\n') {
            // Focus is read from the top-level window that contains this form.
            Component c = ((Window) getTopLevelAncestor()).getFocusOwner();
            c.transferFocus();
        }
    }
// </editor-fold>      

    private void enviarEmail(final String convenio, final String valor, final String data) {
        // Runs on a separate thread so the save does not wait for it. It loads the convênio's
        // details joined with every registered e-mail address and builds one HTML message per
        // address, carrying the value and date. Each message is stored through salvarEmail(), and
        // failures are reported with Util.erro from that thread.
        Thread t1 = new java.lang.Thread() {
            @Override
            public void run() {
                try {

                    // The thread uses its own connection and closes it in finally.
                    Connection c = acesso.novaTransacao();
                    try {
                        String sql
                                = "select C.FINALIDADE, C.CONVENENTE,\n"
                                + "C.OBJETO, CE.EMAIL, C.ID_CONVENIO, C.ID_CODIGO FROM CONTABIL_CONVENIO C\n"
                                + "\n"
                                + "INNER JOIN CONTABIL_CONVENIO_EMAIL CE on C.ID_CONVENIO = CE.ID_CONVENIO AND C.ID_ORGAO = CE.ID_ORGAO\n"
                                + "WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " "
                                + "AND C.ID_CONVENIO = " + Util.quotarStr(convenio);
                        ResultSet rs;
                        rs = c.createStatement().executeQuery(sql);
                        // One row per e-mail address in CONTABIL_CONVENIO_EMAIL; a convênio with
                        // no addresses produces no message.
                        while (rs.next()) {
                            String message = "<p><i>Esse e-mail foi gerado automaticamente. Por favor, n\u00e3o responda.</i></p><br>\n"
                                    + "<p><b>Conv\u00eanio: </b>" + rs.getString(1) + "\n"
                                    + "<br><b>Celebrado com: </b>" + rs.getString(2) + "\n"
                                    + "<br><b>Objeto: </b>" + rs.getString(3) + "\n"
                                    + "<br><b>N\u00ba do Conv\u00eanio: </b>" + rs.getString(6) + "\n"
                                    + "<br><b>N\u00ba Contasys: </b>" + Util.mascarar("####/####", rs.getString(5)) + "\n"
                                    + "</p><br>"
                                    + "<p><b>At. Gestores, respons\u00e1veis e demais relacionados</b></p>\n"
                                    + "<br><p>Comunicamos o lan\u00e7amento de <b>anula\u00e7\u00e3o</b> de receita, no valor de R$ " + valor + ". A anula\u00e7\u00e3o de receita foi registrada na Contabilidade na data de " + data + ".</p>\n"
                                    + "<br><p><b>Cadastro de Conv\u00eanios<br>Secretaria de Finan\u00e7as</b></p>";
                            // Column 4 is the address; the message is handed to salvarEmail(),
                            // which inserts it into CONTABIL_EMAIL.
                            salvarEmail(message, "Anula\u00e7\u00e3o Receita de Conv\u00eanio", rs.getString(4));
                        }
                    } finally {
                        c.close();
                    }
                } catch (Exception ex) {
                    Util.erro("Falha ao efetuar consulta.", ex);
                }
            }
        };
        t1.start();
    }

    /**
     * Inserts one row into CONTABIL_EMAIL with a key from the GEN_CONTABIL_EMAIL generator. The
     * key is drawn through acesso.getConexao(), while the insert runs on a separate transaction
     * connection. That connection is committed and closed in finally, even when the insert throws.
     */
    private void salvarEmail(String mensagem, String assunto, String dest) {
        try {
            Connection c = acesso.novaTransacao();
            try {
                int id_email = Acesso.generatorFirebird(acesso.getConexao(), "GEN_CONTABIL_EMAIL");
                String sql = "INSERT INTO CONTABIL_EMAIL (REGEMAIL, DESTINATARIO, ASSUNTO, MENSAGEM) VALUES (" + id_email + ", \n"
                        + Util.quotarStr(dest) + ", " + Util.quotarStr(assunto) + ",\n"
                        + Util.quotarStr(mensagem) + ")";
                c.createStatement().executeUpdate(sql);
            } finally {
                c.commit();
                c.close();
            }
        } catch (Exception ex) {
            Util.erro("Falha ao inserir e-mail.", ex);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jLabel15 = new JLabel();
        // Posting-date field; txtDataKeyReleased completes it once the day has been typed.
        txtData = new EddyFormattedTextField();
        jLabel16 = new JLabel();
        txtGuia = new EddyNumericField();
        jLabel17 = new JLabel();
        txtReceita = new JComboBox<>();
        jLabel18 = new JLabel();
        txtCodConta = new JTextField();
        txtConta = new JComboBox<>();
        jLabel19 = new JLabel();
        txtValor = new EddyNumericField();
        jLabel22 = new JLabel();
        txtCodReceita = new JTextField();
        scrlHistorico = new JScrollPane();
        txtHistorico = new JTextArea();
        pnlFornecedor = new JPanel();
        jLabel30 = new JLabel();
        txtCodFornecedor = new EddyNumericField();
        txtFornecedor = new JTextField();
        pnlContrato = new JPanel();
        jLabel32 = new JLabel();
        txtContrato = new EddyFormattedTextField();
        pnlImovel = new JPanel();
        jLabel21 = new JLabel();
        txtImovel = new JComboBox();
        jLabel33 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        pnlBaixo = new JPanel();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labAjuda1 = new EddyLinkLabel();
        jPanel2 = new JPanel();
        pnlConvenio = new JPanel();
        jLabel31 = new JLabel();
        txtConvenio = new EddyFormattedTextField();
        jPanel3 = new JPanel();
        jLabel20 = new JLabel();
        comboSiops = new javax.swing.JComboBox<>();
        lblSiops = new javax.swing.JLabel();

        // Any focus reaching the form itself is forwarded to the date field; see formFocusGained.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));
        pnlCorpo.setOpaque(false);

        jLabel15.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel15.setText("Data:");

        txtData.setForeground(new Color(255, 0, 0));
        txtData.setFont(new Font("Dialog", Font.BOLD, 12)); // NOI18N
        txtData.setMask("##/##/####");
        // The component names set here and below repeat column names used in this class's SQL,
        // such as DATA, ID_FICHA, ID_CONTA, VALOR, DT_REFERENCIA and ID_CONVENIO.
        txtData.setName("DATA");
        txtData.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtDataFocusGained(evt);
            }
        });
        txtData.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDataKeyPressed(evt);
            }

            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtDataKeyReleased(evt);
            }
        });

        jLabel16.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel16.setText("N\u00ba da guia/BAR:");

        txtGuia.setDecimalFormat("");
        txtGuia.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // The guide number accepts digits only and is copied as text into the posting's nguia.
        txtGuia.setIntegerOnly(true);
        txtGuia.setName(""); // NOI18N
        txtGuia.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtGuiaKeyPressed(evt);
            }
        });

        jLabel17.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel17.setText("Ficha N\u00b0:");

        txtReceita.setBackground(new Color(254, 254, 254));
        txtReceita.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtReceita.setName("ID_FICHA");
        txtReceita.setOpaque(false);
        // Every selection change in the card combo runs the card refresh chain in
        // txtReceitaActionPerformed.
        txtReceita.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtReceitaActionPerformed(evt);
            }
        });
        txtReceita.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtReceitaKeyPressed(evt);
            }
        });

        jLabel18.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel18.setText("Banco/Caixa:");

        txtCodConta.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtCodConta.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodContaKeyPressed(evt);
            }

            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodContaKeyReleased(evt);
            }
        });

        txtConta.setBackground(new Color(254, 254, 254));
        txtConta.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtConta.setName("ID_CONTA");
        // Selecting an account copies its id into the code field; see txtContaActionPerformed.
        txtConta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtContaActionPerformed(evt);
            }
        });
        txtConta.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtContaKeyPressed(evt);
            }
        });

        jLabel19.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel19.setText("Valor Anulado:");

        txtValor.setForeground(new Color(255, 0, 0));
        txtValor.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        txtValor.setName("VALOR");
        // On losing focus the value's sign is normalized to the card's convention; see
        // txtValorFocusLost.
        txtValor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtValorFocusLost(evt);
            }
        });
        txtValor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jLabel22.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel22.setText("Hist\u00f3rico:");

        txtCodReceita.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtCodReceita.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtCodReceitaActionPerformed(evt);
            }
        });
        // Leaving the card code field repeats the card refresh chain for the current combo
        // selection.
        txtCodReceita.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodReceitaFocusLost(evt);
            }
        });
        // Key release in the card code field drives the combo and refreshes isFichaRedutora.
        txtCodReceita.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodReceitaKeyPressed(evt);
            }

            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodReceitaKeyReleased(evt);
            }
        });

        scrlHistorico.setName(""); // NOI18N

        txtHistorico.setColumns(20);
        txtHistorico.setFont(new Font("Courier New", Font.PLAIN, 11)); // NOI18N
        txtHistorico.setRows(5);
        txtHistorico.setName("HISTORICO"); // NOI18N
        txtHistorico.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtHistoricoKeyPressed(evt);
            }
        });
        scrlHistorico.setViewportView(txtHistorico);

        pnlFornecedor.setBackground(new Color(250, 250, 250));
        pnlFornecedor.setOpaque(false);

        jLabel30.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel30.setForeground(new Color(153, 0, 0));
        jLabel30.setText("Credor:");

        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR");
        // Leaving the credor code field discards a code that did not resolve.
        txtCodFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        // Each key release looks the credor code up again.
        txtCodFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        txtFornecedor.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        // Leaving the credor name field runs a name search.
        txtFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        GroupLayout pnlFornecedorLayout = new GroupLayout(pnlFornecedor);
        pnlFornecedor.setLayout(pnlFornecedorLayout);
        pnlFornecedorLayout.setHorizontalGroup(
            pnlFornecedorLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlFornecedorLayout.createSequentialGroup()
                .add(jLabel30)
                .add(41, 41, 41)
                .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtFornecedor))
        );
        pnlFornecedorLayout.setVerticalGroup(
            pnlFornecedorLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlFornecedorLayout.createSequentialGroup()
                .add(pnlFornecedorLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel30, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pnlContrato.setBackground(Color.white);
        pnlContrato.setOpaque(false);

        jLabel32.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel32.setText("Contrato:");

        txtContrato.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // The contract panel is shown only for the revenue codes tested in isFichaContrato().
        txtContrato.setMask("####/####-########");
        txtContrato.setName("ID_CONTRATO");
        txtContrato.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtContratoFocusLost(evt);
            }
        });
        txtContrato.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtContratoKeyPressed(evt);
            }

            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtContratoKeyReleased(evt);
            }
        });

        GroupLayout pnlContratoLayout = new GroupLayout(pnlContrato);
        pnlContrato.setLayout(pnlContratoLayout);
        pnlContratoLayout.setHorizontalGroup(
            pnlContratoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlContratoLayout.createSequentialGroup()
                .add(jLabel32)
                .add(27, 27, 27)
                .add(txtContrato, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlContratoLayout.setVerticalGroup(
            pnlContratoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlContratoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel32, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .add(txtContrato, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
        );

        pnlImovel.setBackground(new Color(250, 250, 250));
        pnlImovel.setOpaque(false);

        jLabel21.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel21.setText("Detalhamento:");

        txtImovel.setBackground(new Color(251, 251, 251));
        txtImovel.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // Detail combo, filled by preencherImoveis().
        txtImovel.setName("ID_APLICACAO");
        txtImovel.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtImovelKeyPressed(evt);
            }
        });

        GroupLayout pnlImovelLayout = new GroupLayout(pnlImovel);
        pnlImovel.setLayout(pnlImovelLayout);
        pnlImovelLayout.setHorizontalGroup(
            pnlImovelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlImovelLayout.createSequentialGroup()
                .add(jLabel21)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(txtImovel, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            )
        );
        pnlImovelLayout.setVerticalGroup(
            pnlImovelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlImovelLayout.createParallelGroup(GroupLayout.BASELINE, false)
                .add(jLabel21)
                .add(txtImovel, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
        );

        jLabel33.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel33.setText("Dt. Refer\u00eancia:");

        txtData1.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtData1.setMask("##/##/####");
        // Reference date; its month selects the sums in getSaldoFichaReceita() and must pass
        // isDataReferenciaValida().
        txtData1.setName("DT_REFERENCIA");
        txtData1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtData1FocusGained(evt);
            }
        });
        txtData1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData1KeyPressed(evt);
            }

            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtData1KeyReleased(evt);
            }
        });

        pnlBaixo.setBackground(new Color(255, 255, 255));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        // Salvar & Fechar: SIOPS check, then save and close.
        btnSalvarFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(0, 102, 0));
        btnIncluir.setForeground(new Color(255, 255, 255));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        // Salvar & Novo: SIOPS check, then save and keep the form open for another entry.
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        // The help icon is loaded from the classpath resource /img/ajuda_16.png.
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(8, 8, 8)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(btnSalvarFechar)
                        .add(btnCancelar)
                        .add(btnIncluir))
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setMinimumSize(new Dimension(200, 0));
        jPanel2.setPreferredSize(new Dimension(10, 412));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 217, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );

        pnlConvenio.setBackground(new Color(255, 255, 255));

        jLabel31.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel31.setText("Conv\u00eanio:");

        txtConvenio.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // The convênio code is typed in the four-plus-four mask and unmasked again before lookup
        // and before the e-mail test.
        txtConvenio.setMask("####/####");
        txtConvenio.setName("ID_CONVENIO");
        // Leaving the convênio field checks the code against CONTABIL_CONVENIO.
        txtConvenio.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtConvenioFocusLost(evt);
            }
        });
        txtConvenio.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtConvenioKeyPressed(evt);
            }

            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtConvenioKeyReleased(evt);
            }
        });

        GroupLayout pnlConvenioLayout = new GroupLayout(pnlConvenio);
        pnlConvenio.setLayout(pnlConvenioLayout);
        pnlConvenioLayout.setHorizontalGroup(
            pnlConvenioLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlConvenioLayout.createSequentialGroup()
                .add(3, 3, 3)
                .add(jLabel31)
                .add(8, 8, 8)
                .add(txtConvenio, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(92, Short.MAX_VALUE))
        );
        pnlConvenioLayout.setVerticalGroup(
            pnlConvenioLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlConvenioLayout.createSequentialGroup()
                .add(pnlConvenioLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlConvenioLayout.createSequentialGroup()
                        .add(7, 7, 7)
                        .add(jLabel31, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                    .add(pnlConvenioLayout.createSequentialGroup()
                        .add(1, 1, 1)
                        .add(txtConvenio, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel20.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel20.setText("* Caso esta anula\u00e7\u00e3o seja proveniente de Reten\u00e7\u00e3o por favor informe o n\u00famero do empenho no campo \"Empenho Origem\". ");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel20)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel20)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        comboSiops.setBackground(new java.awt.Color(254, 254, 254));
        comboSiops.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        // The SIOPS combo is refilled for each card by preencherSiopsDinamico().
        comboSiops.setName("ID_SIOPS"); // NOI18N
        comboSiops.setOpaque(false);
        comboSiops.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboSiopsActionPerformed(evt);
            }
        });

        lblSiops.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        lblSiops.setText("Bloco SIOPS:");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(16, 16, 16)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlBaixo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, scrlHistorico)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel18)
                            .add(jLabel17)
                            .add(jLabel15)
                            .add(jLabel19))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(txtCodReceita, GroupLayout.DEFAULT_SIZE, 61, Short.MAX_VALUE)
                                    .add(txtCodConta))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(txtReceita, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtConta, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtValor, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel33)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtData1, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                                .add(252, 252, 252)
                                .add(pnlConvenio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(0, 9, Short.MAX_VALUE))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtData, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                                .add(18, 18, 18)
                                .add(jLabel16)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtGuia, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(lblSiops)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(comboSiops, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .add(GroupLayout.TRAILING, pnlFornecedor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlImovel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel22)
                            .add(pnlContrato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE))
                    .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2, GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel15)
                            .add(jLabel16)
                            .add(txtGuia, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .add(txtData, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .add(lblSiops)
                            .add(comboSiops, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .add(9, 9, 9)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel17)
                            .add(txtCodReceita, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .add(txtReceita, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel18)
                            .add(txtCodConta, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .add(txtConta, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(txtValor, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel19)
                                .add(jLabel33, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                                .add(txtData1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                            .add(pnlConvenio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlFornecedor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(pnlImovel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(pnlContrato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel22)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(scrlHistorico, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlBaixo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(71, 71, 71))
                    .add(jPanel2, GroupLayout.DEFAULT_SIZE, 548, Short.MAX_VALUE))
                .addContainerGap())
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Same card refresh as txtReceitaActionPerformed, run when the code field loses focus. The
     * code is rewritten from the combo's current selection, so a typed number that matched no item
     * is replaced by whatever card is selected.
     */
    private void txtCodReceitaFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodReceitaFocusLost
        if (txtReceita.getSelectedItem() != null) {
            CampoValor cv = (CampoValor) txtReceita.getSelectedItem();
            txtCodReceita.setText(cv.getId());
            // getIdreceita() must run before isConvenioObrigatorio() below, which overwrites
            // id_receita with the longer code that aposInserir() tests.
            id_receita = getIdreceita(cv.getId());
            boolean exibirFornecedor = isFornecedorObrigatorio();
            pnlFornecedor.setVisible(exibirFornecedor);

            // Verificando se a ficha tem necessidade de SIOPS
            String ficha = txtCodReceita.getText();

            // The SIOPS combo is rebuilt for the card before the convênio checks run.
            preencherSiopsDinamico(getSiopsFicha(ficha));

            boolean exibirConvenio = isConvenioObrigatorio();
            boolean exibirContrato = isFichaContrato();
            // The convênio panel shows when either the card query's CONVENIO flag or
            // isFichaConvenio() asks for it.
            pnlConvenio.setVisible(exibirConvenio || isFichaConvenio());
            pnlContrato.setVisible(exibirContrato);

        } else {
            // With no card selected, the SIOPS controls are hidden and the code is cleared.
            comboSiops.setVisible(false);
            lblSiops.setVisible(false);
            txtCodReceita.setText("");
        }
    }//GEN-LAST:event_txtCodReceitaFocusLost

    private void txtFornecedorFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtFornecedorFocusLost
        buscarFornecedor(txtFornecedor.getText());
    }//GEN-LAST:event_txtFornecedorFocusLost

    /**
     * Live lookup as the credor code is typed: a numeric code fetches the name and sets
     * fornecedor_encontrado, while anything else clears the name and marks the credor missing. The
     * constructor also calls it with a null event to resolve a loaded record.
     */
    private void txtCodFornecedorKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtCodFornecedorKeyReleased
        if (Util.isInteger(txtCodFornecedor.getText())) {
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
            fornecedor_encontrado = false;
        }
    }//GEN-LAST:event_txtCodFornecedorKeyReleased

    private void txtCodFornecedorFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodFornecedorFocusLost
        // An unresolved code is cleared on leaving the field, so no stale credor stays visible.
        if (!fornecedor_encontrado) {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }//GEN-LAST:event_txtCodFornecedorFocusLost

    private void txtDataFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtDataFocusGained
        // Selecting all the text lets a new date replace the old one as the user types.
        txtData.selectAll();
    }//GEN-LAST:event_txtDataFocusGained

    private void txtHistoricoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtHistoricoKeyPressed
        // Enter in the history area triggers proximoFoco.
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtHistoricoKeyPressed

    private void txtValorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtValorKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtValorKeyPressed

    private void txtContaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtContaKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtContaKeyPressed

    private void txtCodContaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCodContaKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtCodContaKeyPressed

    private void txtReceitaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtReceitaKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtReceitaKeyPressed

    private void txtCodReceitaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCodReceitaKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtCodReceitaKeyPressed

    private void txtGuiaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtGuiaKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtGuiaKeyPressed

    private void txtDataKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDataKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtDataKeyPressed

    private void txtValorFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtValorFocusLost
        // An empty value field is left untouched; salvar() rejects it later.
        if (txtValor.getText().length() == 0) {
            return;
        }
        try {
            // Normalizes the sign according to isRedutor: typing 250 on an ordinary card becomes
            // -250, and typing -250 on a reducer becomes 250. isRedutor reflects the most recently
            // refreshed card.
            if (txtValor.getDoubleValue() > 0 && !isRedutor) {
                txtValor.setValue(txtValor.getDoubleValue() * -1);
            }
            if (txtValor.getDoubleValue() < 0 && isRedutor) {
                txtValor.setValue(txtValor.getDoubleValue() * -1);
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
    }//GEN-LAST:event_txtValorFocusLost

    /**
     * Typing a card number selects the matching combo item; the number is formatted with the same
     * '000' pattern as the combo labels before the search. mudando_valor is raised only while the
     * selection changes, and isFichaRedutora is recomputed from the typed text on every key
     * release.
     */
    private void txtCodReceitaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtCodReceitaKeyReleased
        mudando_valor = true;
        String val = txtCodReceita.getText();
        if (Util.isInteger(val)) {
            val = Util.formatar("000", Integer.parseInt(val));
            Util.buscarItemCombo(val, txtReceita);
        }
        mudando_valor = false;
        isFichaRedutora = Funcao.isRedutora(txtCodReceita.getText(), Global.exercicio, Util.quotarStr(Global.Orgao.id), acesso);
    }//GEN-LAST:event_txtCodReceitaKeyReleased

    private void txtContaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtContaActionPerformed
        // The id is mirrored into the code field except while txtCodContaKeyReleased is driving
        // the selection, so text being typed is not overwritten.
        if (!mudando_valor && txtConta.getSelectedItem() != null) {
            CampoValor cv = (CampoValor) txtConta.getSelectedItem();
            txtCodConta.setText(cv.getId());
        }
    }//GEN-LAST:event_txtContaActionPerformed

    private void txtCodContaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtCodContaKeyReleased
        // Mirrors txtCodReceitaKeyReleased for accounts, formatting the typed number with the same
        // '000' pattern used for the account labels.
        mudando_valor = true;
        String val = txtCodConta.getText();
        if (Util.isInteger(val)) {
            val = Util.formatar("000", Integer.parseInt(val));
            Util.buscarItemCombo(val, txtConta);
        }
        mudando_valor = false;
    }//GEN-LAST:event_txtCodContaKeyReleased

    /**
     * Central card refresh, run on each selection change in the card combo. It copies the card id
     * to the code field, derives id_receita, shows or hides the credor panel and rebuilds the
     * SIOPS blocks. It then runs the convênio and contract checks, which also update isRedutor,
     * id_receita and convenio_encontrado.
     */
    private void txtReceitaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtReceitaActionPerformed
        if (txtReceita.getSelectedItem() != null) {
            CampoValor cv = (CampoValor) txtReceita.getSelectedItem();
            txtCodReceita.setText(cv.getId());
            id_receita = getIdreceita(cv.getId());
            boolean exibirFornecedor = isFornecedorObrigatorio();
            pnlFornecedor.setVisible(exibirFornecedor);

            // Verificando se a ficha tem necessidade de SIOPS
            String ficha = txtCodReceita.getText();

            preencherSiopsDinamico(getSiopsFicha(ficha));

            boolean exibirConvenio = isConvenioObrigatorio();
            boolean exibirContrato = isFichaContrato();
            pnlConvenio.setVisible(exibirConvenio || isFichaConvenio());
            pnlContrato.setVisible(exibirContrato);

        } else {
            comboSiops.setVisible(false);
            lblSiops.setVisible(false);
            txtCodReceita.setText("");
        }
    }//GEN-LAST:event_txtReceitaActionPerformed

    /**
     * Sends focus from the form to the posting-date field.
     */
    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtData.requestFocus();
    }//GEN-LAST:event_formFocusGained

    /**
     * Salvar & Novo: when the selected SIOPS id converts to -1 through Util.extrairInteiro and the
     * card has SIOPS links, the user is asked to choose a block and nothing is saved. Otherwise
     * aplicar() saves and, on success, the form resets for the next entry without closing.
     */
    private void btnIncluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        _novoRegistro = true;

        String idFicha = txtCodReceita.getText();

        // A null selection skips the SIOPS test and goes straight to saving.
        String id_siops = comboSiops.getSelectedItem() != null ? ((CampoValor) comboSiops.getSelectedItem()).getId() : null;
        System.out.println("id do siops aqui-> " + id_siops);

        if (id_siops != null) {
            int idSiops = Util.extrairInteiro(id_siops);

            // The card's SIOPS links are queried again here rather than taken from the combo.
            if ((idSiops == -1) && (getSiopsFicha(idFicha).length != 0)) {
                JOptionPane.showMessageDialog(this, "Por Favor selecione algum bloco SIOPS!", "Aten\u00e7\u00e3o", JOptionPane.WARNING_MESSAGE);
            } else {

                if (aplicar()) {
                    novoRegistro();
                } else {
                    if (getUltimaMsgErro() != null) {
                        Util.erro("Falha ao salvar.", getUltimaMsgErro());
                    }
                }
            }
        } else {
            if (aplicar()) {
                novoRegistro();
            } else {
                if (getUltimaMsgErro() != null) {
                    Util.erro("Falha ao salvar.", getUltimaMsgErro());
                }
            }
        }


    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Salvar & Fechar: when the selected SIOPS id converts to 0 through Util.extrairInteiro and
     * the card has SIOPS links, the user is asked to choose a block and nothing is saved.
     * Otherwise aplicar() saves and, on success, the form resets and then closes.
     */
    private void btnSalvarFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarFecharActionPerformed
        _novoRegistro = false;

        String idFicha = txtCodReceita.getText();

        String id_siops = comboSiops.getSelectedItem() != null ? ((CampoValor) comboSiops.getSelectedItem()).getId() : null;
        System.out.println("id do siops aqui-> " + id_siops);

        if (id_siops != null) {
            int idSiops = Util.extrairInteiro(id_siops);


            if ((idSiops == 0) && (getSiopsFicha(idFicha).length != 0)) {
                JOptionPane.showMessageDialog(this, "Por Favor selecione algum bloco SIOPS!", "Aten\u00e7\u00e3o", JOptionPane.WARNING_MESSAGE);
            } else {

                if (aplicar()) {

                    // Resetting before fechar() leaves the editor in insertion mode when the form
                    // closes.
                    novoRegistro();
                    fechar();

                } else {
                    if (getUltimaMsgErro() != null) {
                        Util.erro("Falha ao salvar.", getUltimaMsgErro());
                    }
                }
            }
        } else {
            if (aplicar()) {

                novoRegistro();
                fechar();

            } else {
                if (getUltimaMsgErro() != null) {
                    Util.erro("Falha ao salvar.", getUltimaMsgErro());
                }
            }
        }



    }//GEN-LAST:event_btnSalvarFecharActionPerformed

    private void txtDataKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtDataKeyReleased
        // Date shortcut: once the unmasked text is exactly two characters long (the day), the
        // competence month, formatted to two digits, and the exercise year are appended. Typing 15
        // with competence month 3 thus fills day 15, month 03 and the current exercise year.
        if (Util.desmascarar("  /  /    ", txtData.getText()).length() == 2) {
            txtData.setText(txtData.getText().substring(0, 2) + Util.formatar("00", Global.Competencia.mes) + Global.exercicio);
        }
    }//GEN-LAST:event_txtDataKeyReleased

    private void txtContratoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtContratoFocusLost

    }//GEN-LAST:event_txtContratoFocusLost

    private void txtContratoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtContratoKeyPressed
    }//GEN-LAST:event_txtContratoKeyPressed

    private void txtContratoKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtContratoKeyReleased
    }//GEN-LAST:event_txtContratoKeyReleased

    private void txtConvenioFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtConvenioFocusLost
        // The mask is stripped before the lookup, and buscarConvenio() writes back the stored code
        // or clears the field.
        buscarConvenio(Util.desmascarar("####/####", txtConvenio.getText()));
    }//GEN-LAST:event_txtConvenioFocusLost

    private void txtConvenioKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtConvenioKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtConvenioKeyPressed

    private void txtConvenioKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtConvenioKeyReleased
    }//GEN-LAST:event_txtConvenioKeyReleased

    private void labAjuda1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
    // Opens the help page for revenue annulments through Util.abrirURL.
    Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/Anula\u00e7\u00f5es de Receitas Or\u00e7ament\u00e1rias");
    }//GEN-LAST:event_labAjuda1MouseClicked

    private void txtImovelKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtImovelKeyPressed
        // Enter in the detail combo triggers proximoFoco.
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtImovelKeyPressed

    private void txtData1FocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtData1FocusGained
    }//GEN-LAST:event_txtData1FocusGained

    private void txtData1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtData1KeyPressed
    }//GEN-LAST:event_txtData1KeyPressed

    private void txtData1KeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtData1KeyReleased
    }//GEN-LAST:event_txtData1KeyReleased

    private void txtCodReceitaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtCodReceitaActionPerformed
    }//GEN-LAST:event_txtCodReceitaActionPerformed

    private void comboSiopsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboSiopsActionPerformed
    }//GEN-LAST:event_comboSiopsActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvarFechar;
    /**
     * Untyped combo; its items are CampoValor objects added by preencherSiopsDinamico().
     */
    private javax.swing.JComboBox comboSiops;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    public EddyLinkLabel labAjuda1;
    private javax.swing.JLabel lblSiops;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlContrato;
    private JPanel pnlConvenio;
    private JPanel pnlCorpo;
    private JPanel pnlFornecedor;
    private JPanel pnlImovel;
    private JScrollPane scrlHistorico;
    private JTextField txtCodConta;
    private EddyNumericField txtCodFornecedor;
    /**
     * Typed card number; saldoSuficienteFicha() and the reducer check read this text rather than
     * the combo selection.
     */
    private JTextField txtCodReceita;
    private JComboBox txtConta;
    private EddyFormattedTextField txtContrato;
    private EddyFormattedTextField txtConvenio;
    private EddyFormattedTextField txtData;
    /**
     * Reference-date field, bound to DT_REFERENCIA.
     */
    private EddyFormattedTextField txtData1;
    private JTextField txtFornecedor;
    private EddyNumericField txtGuia;
    private JTextArea txtHistorico;
    /**
     * Detail combo, public and named ID_APLICACAO.
     */
    public JComboBox txtImovel;
    private JComboBox txtReceita;
    /**
     * Annulment value; its sign follows isRedutor after focus leaves the field.
     */
    private EddyNumericField txtValor;
    // End of variables declaration//GEN-END:variables

}
