/*
 * Swing form that creates and edits rows of CONTABIL_PASEP for the current órgão and exercício,
 * built on ModeloCadastro, which this class supplies with extra columns and a validation hook. The
 * constructor builds the widgets and fills the ficha combo and the revenue-group combo. When a key
 * is given, it then loads the stored record. The user writes a calculation expression in which
 * revenue groups appear as _NAME_ tokens; verificarExpressao swaps each known token for a parser
 * variable holding that group's summed revenue, evaluates the result, and lists the per-revenue
 * amounts it gathered. salvar runs the same check, so saving always re-evaluates the expression,
 * and hashGrupos, listReceitas and parser carry state between these steps.
 */
package contabil.pasep;

import com.bestcode.mathparser.IMathParser;
import com.bestcode.mathparser.MathParserFactory;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import contabil.Global;
import contabil.empenho.DlgPesquisarFicha;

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
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class PasepCad extends ModeloCadastro {

    private Acesso acesso;
    /**
     * Key passed to the constructor; null means a new record, otherwise element 0 holds the
     * ID_PASEP value.
     */
    private String[] chave_valor;
    private Callback callback;
    /**
     * Id of the record being edited, or the one generated from GEN_PASEP when camposExtrasInserir
     * prepares an insert.
     */
    private int id_pasep;
    /**
     * True while txtCodFichaKeyReleased changes the ficha combo, so that txtFichaActionPerformed
     * does not write the code field back while the user is typing in it.
     */
    private boolean mudando_valor;
    /**
     * Set to true while the constructor loads data and while novoRegistro clears the fields.
     */
    private boolean iniciando;
    /**
     * Maps each "_NAME_" token offered in cmbVariaveis to its ID_GRUPO_RECEITA; filled once by
     * preencherVariaveis and read by verificarExpressao.
     */
    private HashMap<String, Integer> hashGrupos;
    /**
     * Rows of {id_receita String, Double amount} appended by getSaldoFicha and shown by
     * preencherLista; cleared at the start of each verificarExpressao.
     */
    private Vector listReceitas;
    /**
     * A single parser is reused for every check; deleteAllVars at the start of verificarExpressao
     * drops the variables left by the previous run.
     */
    private IMathParser parser;
    private JList lstReceitas;
    private JButton btnAdicionarVariavel;
    private JButton btnCancelar;
    private JButton btnFicha;
    public JButton btnIncluir;
    private JButton btnSalvarFechar;
    private JButton btnVerificarExpressao;
    private JCheckBox chkComporGuia;
    private JComboBox cmbVariaveis;
    private JLabel jLabel20;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JSeparator jSeparator7;
    private JSeparator jSeparator8;
    public EddyLinkLabel labAjuda1;
    private JLabel lblPasep;
    private JLabel lblExpressao;
    private JLabel lblGruposReceita;
    private JLabel lblVerificacaoExpressao;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    private JScrollPane scrReceitas;
    private EddyNumericField txtCodFicha;
    private JTextArea txtExpressao;
    private JComboBox txtFicha;
    private JTextField txtPasep;
    private JTextField txtResultado;

    public PasepCad(Acesso acesso, String[] chave_valor) {
        // Binds the form to table CONTABIL_PASEP with ID_PASEP as its single key column; a null
        // chave_valor puts the form in insert mode.
        super(acesso, "CONTABIL_PASEP", new String[]{"ID_PASEP"}, chave_valor);

        this.mudando_valor = false;
        this.iniciando = true;
        this.hashGrupos = new HashMap<String, Integer>();
        this.listReceitas = new Vector();
        this.parser = MathParserFactory.create();

        this.acesso = acesso;
        this.chave_valor = chave_valor;

        initComponents();

        // pnlCorpo only exists after initComponents, so setRoot must come after it.
        setRoot(pnlCorpo);

        // Both combos are filled before the stored values are loaded, so the saved ficha can be
        // matched to an existing combo item.
        preencherFichas();
        preencherVariaveis();

        if (this.chave_valor != null) {
                // Element 0 of the key holds the ID_PASEP value; it is kept as an int for
                // preencherChkGuia and later saves.
                this.id_pasep = Util.extrairInteiro(this.chave_valor[0]);
                inserirValoresCampos();
                // The checkbox has no component name, so its stored value is read by this separate
                // query rather than by inserirValoresCampos.
                preencherChkGuia(this.id_pasep);
        }
        this.iniciando = false;
    }

    /**
     * Reads COMPOE_GUIA for the given record and checks the box for any non-zero value; when no
     * row is found, the box keeps its current state. camposExtrasSalvar writes the value back as 1
     * or 0.
     */
    private void preencherChkGuia(Integer id_pasep) {
        String sql = "SELECT COMPOE_GUIA FROM CONTABIL_PASEP WHERE ID_PASEP=" + id_pasep;
        Vector matriz = this.acesso.getMatrizPura(sql);
        if (matriz.size() > 0){
            Object[] lin = (Object[]) matriz.get(0);
            chkComporGuia.setSelected(Util.extrairInteiro(lin[0]) != 0);
        }
    }

    /**
     * Sums revenue entries for one revenue group. For each receita in the group for the current
     * exercício, it takes the first NIVEL characters of the receita code as a prefix and adds the
     * REO and ROA entries of the current órgão whose receita code starts with that prefix. Each
     * receita's sum is appended to listReceitas as {id_receita, amount}, and the grand total is
     * returned; a group with no receitas returns 0.0.
     */
    private double getSaldoFicha(int id_grupo_receita) {
        double saldo = 0.0D;

        String sql = " SELECT CR.ID_RECEITA, CGRI.NIVEL, CGRI.ID_GRUPO_RECEITA, CGRI.ID_REGRECEITA FROM CONTABIL_RECEITA CR  INNER JOIN CONTABIL_GRUPO_RECEITA_ITENS CGRI ON CR.ID_REGRECEITA=CGRI.ID_REGRECEITA  WHERE cr.ID_EXERCICIO = " + Global.exercicio + " and CGRI.ID_GRUPO_RECEITA= " + id_grupo_receita + " ORDER BY CR.ID_RECEITA";

        Vector matriz = this.acesso.getMatrizPura(sql);

        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);

            String id_receita = Util.extrairStr(lin[0]);
            int nivel = Util.extrairInteiro(lin[1]);
            try
            {
                // A NIVEL longer than the code would make substring fail, so it is clamped to the
                // code length and the clamped value is stored back in
                // CONTABIL_GRUPO_RECEITA_ITENS. For example, NIVEL 12 on a 10-character code
                // becomes 10.
                if (nivel > id_receita.length()) {
                    nivel = id_receita.length();
                    sql = "update CONTABIL_GRUPO_RECEITA_ITENS set NIVEL = " + nivel + " where ID_GRUPO_RECEITA = " + lin[2] + " and ID_REGRECEITA = " + lin[3];
                    this.acesso.executarSQLbd(sql);
                }

                // The prefix compare matches a whole branch of the code: with NIVEL 4, code "1112"
                // plus any following characters matches every receita whose code starts with
                // "1112".
                sql = " SELECT SUM(L.VALOR)  FROM CONTABIL_LANCTO_RECEITA L  LEFT JOIN CONTABIL_FICHA_RECEITA CFR on CFR.ID_FICHA = L.ID_FICHA AND CFR.ID_EXERCICIO = L.ID_EXERCICIO and CFR.ID_ORGAO = L.ID_ORGAO  INNER JOIN CONTABIL_RECEITA CR ON CR.ID_REGRECEITA = CFR.ID_REGRECEITA  WHERE L.TIPO IN ('REO','ROA') AND SUBSTRING(CR.ID_RECEITA from 1 for " + nivel + ") = '" + id_receita.substring(0, nivel) + "' AND L.ID_ORGAO=" + Util.quotarStr(Global.Orgao.id) + " AND L.ID_EXERCICIO=" + Global.exercicio;
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            Vector matriz1 = this.acesso.getMatrizPura(sql);

            // The SUM query yields one row, so each receita in the group adds one entry to
            // listReceitas and one term to saldo.
            for (int j = 0; j < matriz1.size(); j++) {
                Object[] lin1 = (Object[]) matriz1.get(j);

                saldo += Util.extrairDouble(lin1[0]);
                Object[] o = new Object[2];
                o[0] = id_receita;
                o[1] = Util.extrairDouble(lin1[0]);
                this.listReceitas.add(o);
            }

        }

        return saldo;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Validation hook run before saving. It checks, in order, the name, the expression text, the
     * ficha selection, and finally whether the expression evaluates. It stops at the first failure
     * with a message and returns false, and returns true only when all four checks pass.
     */
    @Override
    public boolean salvar() {
        boolean out = true;

        if (this.txtPasep.getText().length() == 0) {
            Util.mensagemErro("Digite um nome para o PASEP");
            return false;
        }
        if (this.txtExpressao.getText().length() == 0) {
            Util.mensagemErro("Digite uma expressão de cálculo");
            return false;
        }
        if (this.txtFicha.getSelectedIndex() == -1) {
            Util.mensagemErro("Digite uma expressão Ficha de Despesa");
            return false;
        }
        // This evaluation queries group totals and overwrites txtResultado and the receitas list
        // as a side effect.
        if (!verificarExpressao()) {
            Util.mensagemErro("Expressão inválida");
            return false;
        }
        return out;
    }

    /**
     * Extra columns for an insert. When there is no key yet, a new ID_PASEP is drawn from
     * generator GEN_PASEP into slot 0; otherwise slot 0 stays null, and only órgão and exercício
     * are supplied in slots 1 and 2.
     */
    public CampoValor[] camposExtrasInserir() {
        CampoValor[] campos = new CampoValor[3];
        if (super.getChaveValor() == null) {
            this.id_pasep = Acesso.generator(this.acesso.getConexao(), "GEN_PASEP");
            campos[0] = new CampoValor(this.id_pasep + "", "ID_PASEP");
        }
        campos[1] = new CampoValor(Global.Orgao.id + "", "ID_ORGAO");
        campos[2] = new CampoValor(Global.exercicio + "", "ID_EXERCICIO");

        return campos;
    }

    /**
     * Extra column written on every save: COMPOE_GUIA is 1 when the checkbox is ticked and 0
     * otherwise.
     */
    public CampoValor[] camposExtrasSalvar() {
        CampoValor[] campos = new CampoValor[1];
        campos[0] = new CampoValor((this.chkComporGuia.isSelected() ? 1 : 0) + "", "COMPOE_GUIA");
        return campos;
    }

    /**
     * Closes through the base class first and then notifies the registered callback, if one was
     * set.
     */
    @Override
    public void fechar() {
        super.fechar();
        if (this.callback != null)
            this.callback.acao();
    }

    /**
     * Drops the current key so that the next save inserts a new row, and blanks the fields inside
     * pnlCorpo. id_pasep is not reset here; camposExtrasInserir assigns a fresh one when the key
     * is null.
     */
    private void novoRegistro() {
        this.iniciando = true;
        setChaveValor(null);
        Util.limparCampos(this.pnlCorpo);
        this.iniciando = false;
    }

    /**
     * Opens the ficha search dialog and returns the chosen ficha's id_num as a string, or "" when
     * the dialog reports no ficha.
     */
    public String pesquisarFicha()
    {
        // A one-element array lets the anonymous callback hand its result back to this method.
        final String[] out = new String[1];

        DlgPesquisarFicha.Callback callback = new DlgPesquisarFicha.Callback()
        {
            public void acao(DlgPesquisarFicha.Ficha ficha) {
                if (ficha == null) {
                out[0] = "";
        }
            else
        {
            out[0] = (ficha.id_num + "");
        }
    }
    };
        DlgPesquisarFicha dlg = new DlgPesquisarFicha(this.acesso, callback);
        dlg.setVisible(true);
        if (out == null) {
            return null;
        }
        // Returns whatever the callback stored in out[0] after setVisible returns.
        return Util.extrairStr(out[0]);
    }

    /**
     * Loads the despesa fichas of the current órgão and exercício, ordered by ficha number, into
     * txtFicha.
     */
    private void preencherFichas()
    {
        String sql = "SELECT F.ID_FICHA, D.ID_DESPESA, D.NOME FROM CONTABIL_FICHA_DESPESA F\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\nWHERE F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND F.ID_EXERCICIO = " + Global.exercicio + " ORDER BY F.ID_FICHA";

        Vector matriz = this.acesso.getMatrizPura(sql);
        for (int i = 0; i < matriz.size(); i++)
        {
            Object[] lin = (Object[])matriz.get(i);
            // The label shows the ficha number padded to three digits, so ficha 5 appears as
            // "005", followed by the despesa code masked as "#.#.##.##" and the despesa name. The
            // item id is the raw ficha number, "5".
            this.txtFicha.addItem(new CampoValor(Util.formatarDecimal("000", lin[0]) + " - " + Util.mascarar("#.#.##.##", Util.extrairStr(lin[1])) + " " + lin[2], Util.extrairStr(lin[0])));
        }
    }

    /**
     * Loads the revenue groups of the current órgão and exercício. The SQL wraps each name in
     * underscores, so a group named GRP becomes the token "_GRP_".
     */
    private void preencherVariaveis()
    {
        String sql = "SELECT '_'||CGR.NOME||'_', CGR.ID_GRUPO_RECEITA FROM CONTABIL_GRUPO_RECEITA CGR\nWHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio + " ORDER BY 1";

        Vector matriz = this.acesso.getMatrizPura(sql);
        for (int i = 0; i < matriz.size(); i++)
        {
            Object[] lin = (Object[])matriz.get(i);
            // Label and id are the same token, so btnAdicionarVariavel can insert the combo text
            // directly into the expression.
            this.cmbVariaveis.addItem(new CampoValor(Util.extrairStr(lin[0]), Util.extrairStr(lin[0])));
            // If two groups share a name, the later row overwrites the earlier one in the map
            // while both remain in the combo.
            this.hashGrupos.put(Util.extrairStr(lin[0]), Integer.valueOf(Util.extrairInteiro(lin[1])));
        }
    }

    /**
     * Rebuilds the receitas list from listReceitas, with each entry shown as the receita code, "
     * -> R$ " and the amount in Brazilian number format.
     */
    private void preencherLista()
    {
        Object[] receitas = new Object[this.listReceitas.size()];
        for (int i = 0; i < this.listReceitas.size(); i++)
        {
            Object[] o = (Object[])this.listReceitas.get(i);
            receitas[i] = (o[0] + " -> R$ " + Util.parseSqlToBrFloat((Double)o[1]));
        }
        // A new JList is created and set as the viewport view on each call, replacing the previous
        // one.
        this.lstReceitas = new JList(receitas);
        this.lstReceitas.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.scrReceitas.setViewportView(this.lstReceitas);
    }

    /**
     * Evaluates the expression and shows the value in txtResultado. It returns true when the
     * parser evaluates successfully. When evaluation throws, it shows the parser's message and
     * returns false.
     */
    private boolean verificarExpressao()
    {
        this.parser.deleteAllVars();
        // Grupos de receita aparecem na expressão entre '_' e são trocados por variáveis do parser
        String[] aux = this.txtExpressao.getText().split("_");
        // The tokens are replaced in a copy, so the text area keeps the _NAME_ tokens that are
        // saved as EXPRESSAO.
        String expressao = this.txtExpressao.getText();
        this.listReceitas.clear();
        for (int i = 0; i < aux.length; i++)
        {
            // After splitting on "_", the parts between an opening and a closing underscore land
            // at odd indices. For "_GRP_ * 0.01" the split gives ["", "GRP", " * 0.01"], so index
            // 1 holds the group name.
            if ((i > 0) && (i % 2 > 0))
                try
            {
                // Unknown names are skipped, so their _NAME_ text stays in the expression handed
                // to the parser.
                if (this.hashGrupos.get("_" + aux[i] + "_") != null) {
                    String v = "VAR" + i;
                    // The variable name uses the split index, so "_A_ + _B_" yields VAR1 and VAR3.
                    // Each variable holds that group's total from getSaldoFicha.
                    this.parser.createVar(v, getSaldoFicha(this.hashGrupos.get("_" + aux[i] + "_").intValue()));
                    // String.replace swaps every occurrence, turning "_GRP_ * 0.01" into "VAR1 *
                    // 0.01".
                    expressao = expressao.replace("_" + aux[i] + "_", v);
                }
                // Runs on every odd index, so the list reflects all receitas collected so far. A
                // failure while handling one group is printed, and the loop continues with the
                // next one.
                preencherLista();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Evaluation runs even when no tokens were replaced, so a plain numeric expression such as
        // "100 * 0.01" is also accepted.
        this.parser.setExpression(expressao);
        try
        {
            // The result is shown with an "R$ " prefix, in the same Brazilian number format that
            // the receitas list uses.
            this.txtResultado.setText("R$ " + Util.parseSqlToBrFloat(Double.valueOf(this.parser.evaluate())));
            return true;
        } catch (Exception e) {
            Util.mensagemErro(e.getMessage());
        }return false;
    }

    /**
     * Builds the layout. jPanel1 holds a title strip to the north, pnlCorpo with the data fields
     * in the centre, and the save/cancel bar to the south. Listeners are wired to the handler
     * methods further down.
     */
    private void initComponents()
    {
        this.jPanel1 = new JPanel();
        this.pnlTopo = new JPanel();
        this.jSeparator6 = new JSeparator();
        this.jLabel8 = new JLabel();
        this.pnlCentro = new JPanel();
        this.pnlCorpo = new JPanel();
        this.lblPasep = new JLabel();
        this.txtPasep = new JTextField();
        this.lblExpressao = new JLabel();
        this.cmbVariaveis = new JComboBox();
        this.lblGruposReceita = new JLabel();
        this.btnAdicionarVariavel = new JButton();
        this.btnVerificarExpressao = new JButton();
        this.jSeparator7 = new JSeparator();
        this.jScrollPane1 = new JScrollPane();
        this.txtExpressao = new JTextArea();
        this.jSeparator8 = new JSeparator();
        this.lblVerificacaoExpressao = new JLabel();
        this.txtResultado = new JTextField();
        this.jLabel20 = new JLabel();
        this.txtCodFicha = new EddyNumericField();
        this.txtFicha = new JComboBox();
        this.btnFicha = new JButton();
        this.scrReceitas = new JScrollPane();
        this.chkComporGuia = new JCheckBox();
        this.pnlBaixo = new JPanel();
        this.jSeparator5 = new JSeparator();
        this.btnSalvarFechar = new JButton();
        this.btnCancelar = new JButton();
        this.btnIncluir = new JButton();
        this.labAjuda1 = new EddyLinkLabel();

        // When the form gains focus, focus moves to the name field.
        addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt) {
                PasepCad.this.formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        this.jPanel1.setLayout(new BorderLayout());

        this.pnlTopo.setBackground(new Color(255, 255, 255));
        this.pnlTopo.setPreferredSize(new Dimension(100, 23));

        this.jSeparator6.setForeground(new Color(0, 153, 153));

        this.jLabel8.setFont(new Font("Dialog", Font.BOLD, 11));
        this.jLabel8.setForeground(new Color(0, 102, 204));
        this.jLabel8.setText("Dados do PASEP:");

        GroupLayout pnlTopoLayout = new GroupLayout(this.pnlTopo);
        this.pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(this.jSeparator6, GroupLayout.DEFAULT_SIZE, 564, Short.MAX_VALUE).add(pnlTopoLayout.createSequentialGroup().add(this.jLabel8).addContainerGap()));

        pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup().add(this.jLabel8).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(this.jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        this.jPanel1.add(this.pnlTopo, "North");

        this.pnlCentro.setBackground(new Color(255, 255, 255));
        this.pnlCentro.setLayout(new BorderLayout());

        this.pnlCorpo.setBackground(new Color(255, 255, 255));
        this.pnlCorpo.setFont(new Font("Dialog", Font.BOLD, 11));

        this.lblPasep.setFont(new Font("Dialog", Font.BOLD, 11));
        this.lblPasep.setText("PASEP:");

        this.txtPasep.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The component name matches the NOME column of CONTABIL_PASEP.
        this.txtPasep.setName("NOME");
        this.txtPasep.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt) {
                PasepCad.this.txtPasepKeyPressed(evt);
            }
        });
        this.lblExpressao.setFont(new Font("Dialog", Font.BOLD, 11));
        this.lblExpressao.setHorizontalAlignment(SwingConstants.CENTER);
        this.lblExpressao.setText("Expressão de Cálculo");

        this.cmbVariaveis.setFont(new Font("Dialog", Font.PLAIN, 11));

        this.lblGruposReceita.setFont(new Font("Dialog", Font.BOLD, 11));
        this.lblGruposReceita.setText("Grupos de Receita:");

        this.btnAdicionarVariavel.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.btnAdicionarVariavel.setText("Adicionar");
        this.btnAdicionarVariavel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) {
                PasepCad.this.btnAdicionarVariavelActionPerformed(evt);
            }
        });
        this.btnVerificarExpressao.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.btnVerificarExpressao.setText("Verificar Expressão");
        this.btnVerificarExpressao.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) {
                PasepCad.this.btnVerificarExpressaoActionPerformed(evt);
            }
        });
        this.jSeparator7.setForeground(new Color(0, 153, 153));

        this.txtExpressao.setColumns(20);
        this.txtExpressao.setRows(5);
        // The component name matches the EXPRESSAO column, so the stored text, tokens included,
        // comes straight from this area.
        this.txtExpressao.setName("EXPRESSAO");
        this.jScrollPane1.setViewportView(this.txtExpressao);

        this.jSeparator8.setForeground(new Color(0, 153, 153));

        this.lblVerificacaoExpressao.setFont(new Font("Dialog", Font.BOLD, 11));
        this.lblVerificacaoExpressao.setHorizontalAlignment(SwingConstants.CENTER);
        this.lblVerificacaoExpressao.setText("Verificação da Expressão");

        this.txtResultado.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.txtResultado.setName("");
        this.txtResultado.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt) {
                PasepCad.this.txtResultadoKeyPressed(evt);
            }
        });
        this.jLabel20.setFont(new Font("Dialog", Font.BOLD, 11));
        this.jLabel20.setForeground(new Color(204, 0, 51));
        this.jLabel20.setText("Ficha:");

        this.txtCodFicha.setForeground(new Color(204, 0, 51));
        this.txtCodFicha.setDecimalFormat("");
        this.txtCodFicha.setFont(new Font("Dialog", Font.BOLD, 11));
        // Integer-only input means the text handed to Integer.parseInt in txtCodFichaKeyReleased
        // consists of digits.
        this.txtCodFicha.setIntegerOnly(true);
        this.txtCodFicha.setName("");
        this.txtCodFicha.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt) {
                PasepCad.this.txtCodFichaFocusLost(evt);
            }
        });
        this.txtCodFicha.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt) {
                PasepCad.this.txtCodFichaKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                PasepCad.this.txtCodFichaKeyReleased(evt);
            }
        });
        this.txtFicha.setBackground(new Color(254, 254, 254));
        this.txtFicha.setFont(new Font("Dialog", Font.BOLD, 11));
        this.txtFicha.setForeground(new Color(204, 0, 51));
        // The combo is named after the ID_FICHA column; its items carry the ficha number as id.
        this.txtFicha.setName("ID_FICHA");
        this.txtFicha.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) {
                PasepCad.this.txtFichaActionPerformed(evt);
            }
        });
        this.txtFicha.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt) {
                PasepCad.this.txtFichaKeyPressed(evt);
            }
        });
        this.btnFicha.setBackground(new Color(255, 255, 255));
        this.btnFicha.setIcon(new ImageIcon(getClass().getResource("/img/localizar_16.png")));
        this.btnFicha.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) {
                PasepCad.this.btnFichaActionPerformed(evt);
            }
        });
        this.chkComporGuia.setBackground(new Color(255, 255, 255));
        this.chkComporGuia.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.chkComporGuia.setText("Compor Guia");

        // Row order in pnlCorpo, top to bottom: name and checkbox, ficha, expression, group
        // picker, result, then the receitas list, which takes any spare height.
        GroupLayout pnlCorpoLayout = new GroupLayout(this.pnlCorpo);
        this.pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, this.jSeparator7, GroupLayout.DEFAULT_SIZE, 564, Short.MAX_VALUE).add(this.jSeparator8, GroupLayout.DEFAULT_SIZE, 564, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(this.lblPasep).addPreferredGap(LayoutStyle.RELATED).add(this.txtPasep, GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(this.chkComporGuia)).add(pnlCorpoLayout.createSequentialGroup().add(this.jLabel20).addPreferredGap(LayoutStyle.UNRELATED).add(this.txtCodFicha, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.txtFicha, 0, 404, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(this.btnFicha, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)).add(this.lblExpressao, GroupLayout.DEFAULT_SIZE, 540, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().add(this.lblGruposReceita).addPreferredGap(LayoutStyle.RELATED).add(this.cmbVariaveis, 0, 351, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(this.btnAdicionarVariavel)).add(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 540, Short.MAX_VALUE).add(this.lblVerificacaoExpressao, GroupLayout.DEFAULT_SIZE, 540, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().add(this.btnVerificarExpressao).addPreferredGap(LayoutStyle.RELATED).add(this.txtResultado, GroupLayout.DEFAULT_SIZE, 403, Short.MAX_VALUE)).add(this.scrReceitas, GroupLayout.DEFAULT_SIZE, 540, Short.MAX_VALUE)).addContainerGap()));

        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.lblPasep).add(this.txtPasep, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(this.chkComporGuia)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel20).add(this.txtCodFicha, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(this.txtFicha, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).add(this.btnFicha, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(this.jSeparator7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.lblExpressao).addPreferredGap(LayoutStyle.RELATED).add(this.jScrollPane1, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.lblGruposReceita).add(this.cmbVariaveis, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(this.btnAdicionarVariavel)).addPreferredGap(LayoutStyle.RELATED).add(this.jSeparator8, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(this.lblVerificacaoExpressao).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.txtResultado, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(this.btnVerificarExpressao)).addPreferredGap(LayoutStyle.RELATED).add(this.scrReceitas, GroupLayout.DEFAULT_SIZE, 142, Short.MAX_VALUE).addContainerGap()));

        this.pnlCentro.add(this.pnlCorpo, "Center");

        this.jPanel1.add(this.pnlCentro, "Center");

        this.pnlBaixo.setBackground(new Color(255, 255, 255));

        this.jSeparator5.setForeground(new Color(0, 102, 153));

        this.btnSalvarFechar.setBackground(new Color(204, 204, 204));
        this.btnSalvarFechar.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.btnSalvarFechar.setMnemonic('F');
        this.btnSalvarFechar.setText("Salvar & Fechar");
        this.btnSalvarFechar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) {
                PasepCad.this.btnSalvarFecharActionPerformed(evt);
            }
        });
        this.btnCancelar.setBackground(new Color(204, 204, 204));
        this.btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.btnCancelar.setMnemonic('C');
        this.btnCancelar.setText("Cancelar");
        this.btnCancelar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) {
                PasepCad.this.btnCancelarActionPerformed(evt);
            }
        });
        this.btnIncluir.setBackground(new Color(204, 204, 204));
        this.btnIncluir.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.btnIncluir.setMnemonic('O');
        this.btnIncluir.setText("Salvar & Novo");
        this.btnIncluir.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) {
                PasepCad.this.btnIncluirActionPerformed(evt);
            }
        });
        this.labAjuda1.setBackground(new Color(255, 255, 255));
        this.labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        this.labAjuda1.setText("Ajuda");
        this.labAjuda1.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.labAjuda1.setName("");
        this.labAjuda1.setOpaque(false);
        this.labAjuda1.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt) {
                PasepCad.this.labAjuda1MouseClicked(evt);
            }
        });
        GroupLayout pnlBaixoLayout = new GroupLayout(this.pnlBaixo);
        this.pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(this.jSeparator5, GroupLayout.DEFAULT_SIZE, 564, Short.MAX_VALUE).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(this.btnIncluir).addPreferredGap(LayoutStyle.RELATED).add(this.btnSalvarFechar).addPreferredGap(LayoutStyle.RELATED).add(this.btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE).addContainerGap(230, Short.MAX_VALUE)).add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup().addContainerGap(504, Short.MAX_VALUE).add(this.labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap())));

        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(this.jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.btnSalvarFechar).add(this.btnCancelar).add(this.btnIncluir)).addContainerGap(13, Short.MAX_VALUE)).add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(14, 14, 14).add(this.labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(16, Short.MAX_VALUE))));

        // The bottom bar holds the Salvar & Novo, Salvar & Fechar and Cancelar buttons, with the
        // help link aligned to the right.
        this.jPanel1.add(this.pnlBaixo, "South");

        add(this.jPanel1, "Center");
    }

    private void formFocusGained(FocusEvent evt)
    {
        this.txtPasep.requestFocus();
    }

    /**
     * Saves and, on success, clears the form for a new record. When the save fails, it shows the
     * last error message, if there is one.
     */
    private void btnIncluirActionPerformed(ActionEvent evt)
    {
        if (aplicar()) {
            novoRegistro();
        }
        else if (getUltimaMsgErro() != null)
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
    }

    private void btnCancelarActionPerformed(ActionEvent evt)
    {
        fechar();
    }

    /**
     * Saves, clears the form and then closes, which also fires the callback. When the save fails,
     * the form stays open with the last error message.
     */
    private void btnSalvarFecharActionPerformed(ActionEvent evt)
    {
        if (aplicar())
        {
            novoRegistro();
            fechar();
        }
        else if (getUltimaMsgErro() != null)
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
    }

    private void txtPasepKeyPressed(KeyEvent evt)
    {
    }

    private void txtResultadoKeyPressed(KeyEvent evt)
    {
    }

    /**
     * When the typed code matched no combo item, the code field is cleared so it never shows an
     * unmatched number.
     */
    private void txtCodFichaFocusLost(FocusEvent evt)
    {
        if (this.txtFicha.getSelectedIndex() == -1)
            this.txtCodFicha.setText("");
    }

    private void txtCodFichaKeyPressed(KeyEvent evt)
    {
    }

    /**
     * Keeps the combo in step with the typed code. mudando_valor is raised around the change so
     * the combo's action handler does not rewrite this field.
     */
    private void txtCodFichaKeyReleased(KeyEvent evt)
    {
        this.mudando_valor = true;
        if (this.txtCodFicha.getText().length() != 0) {
            // Pads the typed number to the same three-digit form used in the combo labels, so
            // typing 7 searches for "007".
            String val = Util.formatar("000", Integer.parseInt(this.txtCodFicha.getText()));
            Util.buscarItemCombo(val, this.txtFicha);
        } else {
            // An empty code field clears the combo selection.
            this.txtFicha.setSelectedIndex(-1);
        }this.mudando_valor = false;
    }

    /**
     * When the user picks an item in the combo, its ficha number is copied into the code field.
     * This is skipped while the code field itself is driving the change, or when nothing is
     * selected.
     */
    private void txtFichaActionPerformed(ActionEvent evt)
    {
        if ((!this.mudando_valor) && (this.txtFicha.getSelectedItem() != null)) {
            String ficha = ((CampoValor)this.txtFicha.getSelectedItem()).getId();
            this.txtCodFicha.setText(ficha);
        }
    }

    private void txtFichaKeyPressed(KeyEvent evt)
    {
    }

    /**
     * Opens the ficha search and selects the returned number in the combo. Focus is first moved to
     * the code field, so its focus-lost check runs later.
     */
    private void btnFichaActionPerformed(ActionEvent evt)
    {
        this.txtCodFicha.requestFocus();
        String ficha = pesquisarFicha();
        Util.selecionarItemCombo(ficha, this.txtFicha);
    }

    /**
     * Appends the selected "_NAME_" token to the end of the expression text, not at the caret, and
     * returns focus to the text area.
     */
    private void btnAdicionarVariavelActionPerformed(ActionEvent evt)
    {
        this.txtExpressao.setText(this.txtExpressao.getText() + this.cmbVariaveis.getSelectedItem().toString());
        this.txtExpressao.requestFocus();
    }

    /**
     * Lets the user check the expression and see its value and receitas list without saving; the
     * returned flag is not used here.
     */
    private void btnVerificarExpressaoActionPerformed(ActionEvent evt)
    {
        verificarExpressao();
    }

    /**
     * Opens the help page for this form in the browser.
     */
    private void labAjuda1MouseClicked(MouseEvent evt)
    {
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/Cadastro de PASEPs");
    }
}
