/*
 * Edits one row of CONTABIL_RECEITA_SYRIRIA_SIOPE, which pairs a revenue classification with a
 * SIOPE revenue classification for one exercise and organ. The constructor builds the Swing form
 * and fills both combo boxes, one from the database and one from Funcao.getReceitaSiopeValida. In
 * edit mode it then selects the stored pair by reading the row whose key is chaveValor[0]. Saving
 * goes through the ModeloCadastro hooks: salvar validates the choices and rejects a duplicate
 * mapping, antesInserir draws the new key from a generator, and camposExtrasInserir adds exercise
 * and organ. The chaveValor field is shared by the edit queries and the duplicate check, and
 * novoRegistro clears it to start a fresh insert.
 */
package contabil.siope;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ReceitaSyririaSiopeCad extends ModeloCadastro
{
    private static final long serialVersionUID = 1L;

    private final Acesso acesso;
    /**
     * Local copy of the record key; not final because novoRegistro sets it to null, which makes
     * deParaCadastrado drop its self-exclusion clause.
     */
    private String[] chaveValor;
    private final int      exercicio;
    private final String     orgao;

    /**
     * Optional hook run by fechar after the form closes; null means nothing is notified.
     */
    private Callback callback;

    private JButton          btnCancelar;
    private JButton          btnIncluir;
    private JButton          btnSalvarFechar;
    private JComboBox<CampoValor> cmbReceita;
    private JComboBox<CampoValor> cmbReceitaSiope;
    private JPanel            jPanel1;
    private JSeparator        jSeparator5;
    private JSeparator        jSeparator6;
    private JLabel            lblReceita;
    private JLabel            lblReceitaSiope;
    private JLabel            lblRegReceitaSiope;
    private JLabel            lblTitulo;
    private JPanel            pnlBaixo;
    private JPanel            pnlCentro;
    private JPanel            pnlCorpo;
    private JPanel            pnlTopo;
    private EddyFormattedTextField txtRegReceitaSiope;

    public ReceitaSyririaSiopeCad(final Acesso acesso, final String[] chave_valor, final int exercicio,
            final String orgao)
    {
        // The table name and its single key column ID_REGRECEITA_SIOPE are handed to the base
        // class; the key text field carries the same name.
        super(acesso, "CONTABIL_RECEITA_SYRIRIA_SIOPE", new String[]
            { "ID_REGRECEITA_SIOPE" }, chave_valor);
        this.exercicio = exercicio;
        this.acesso    = acesso;
        chaveValor     = chave_valor;
        this.orgao     = orgao;

        // Components must exist before the combos are filled, and both combos must be filled
        // before selecionarReceita and selecionarReceitaSiope search their items.
        initComponents();
        preencherReceita();
        preencherReceitaSiope();

        setRoot(pnlCorpo);

        if (isInsercao())
        {
            Util.limparCampos(pnlCorpo);
        }
        else
        {
            inserirValoresCampos();
            selecionarReceita();
            selecionarReceitaSiope();
            // In edit mode the revenue classification is locked, so only the SIOPE side of an
            // existing pair can change.
            cmbReceita.setEnabled(false);
        }
    }

    @Override
    public boolean salvar()
    {
        // An index of -1 (nothing chosen, as preencherReceita leaves it) and index 0 (the blank
        // first item) both count as no selection.
        if (cmbReceita.getSelectedIndex() <= 0)
        {
            Util.mensagemAlerta("Selecione uma classificação de receita!");
            return false;
        }

        if (cmbReceitaSiope.getSelectedIndex() <= 0)
        {
            Util.mensagemAlerta("Selecione uma classificação de receita siope!");
            return false;
        }

        if (deParaCadastrado())
        {
            // The displayed text is "ID_RECEITA - NOME", so splitting on " - " keeps only the
            // code; for "123 - Impostos" the alert shows "123".
            final String receita =
                    ((CampoValor) cmbReceita.getSelectedItem()).getValor().split(" - ")[0];

            Util.mensagemAlerta("Já existe uma receita siope cadastrada para a classificação: " +
                    receita);

            return false;
        }

        return true;
    }

    /**
     * Puts the next generator value into the key field, turned into text by concatenating an empty
     * string, so the key column has a value when the row is inserted.
     */
    public void antesInserir()
    {
        txtRegReceitaSiope.setText(Acesso.generatorFirebird( acesso.getConexao(),
                "GEN_ID_REGRECEITA_SYRIRIA_SIOPE" ) + "");
    }

    public CampoValor[] camposExtrasSalvar()
    {
        return null;
    }

    @Override
    public void fechar()
    {
        super.fechar();

        // The callback runs only after the base close has completed.
        if (callback != null) callback.acao();
    }

    protected void antesAlterar() { }

    protected void aposAlterar() { }

    @Override
    protected void aposInserir() { }

    /**
     * Exercise and organ have no field on the form, so they are supplied here as extra column
     * values for the insert; the int exercise is converted to text by Util.extrairStr.
     */
    protected CampoValor[] camposExtrasInserir()
    {
        final CampoValor[] out = new CampoValor[2];

        out[0] = new CampoValor(Util.extrairStr(exercicio), "ID_EXERCICIO");
        out[1] = new CampoValor(orgao, "ID_ORGAO");

        return out;
    }

    private void preencherReceita()
    {
        // Lists the parents (joined through ID_PARENTE) of level-7 revenues in this exercise that
        // have a revenue sheet; DISTINCT keeps one row per parent when several children or sheets
        // share it. Each item shows "ID_RECEITA - NOME" and stores ID_REGRECEITA.
        final String sql = "SELECT DISTINCT R6.ID_RECEITA, R6.NOME, R6.ID_REGRECEITA\n" +
                "FROM CONTABIL_RECEITA SE\n" +
                "INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_REGRECEITA = SE.ID_REGRECEITA\n" +
                "INNER JOIN CONTABIL_RECEITA R6 ON R6.ID_REGRECEITA = SE.ID_PARENTE\n"          +
                "WHERE SE.ID_EXERCICIO = " + exercicio + "\n"                                   +
                "AND SE.NIVEL = 7\n"                                                            +
                "ORDER BY R6.ID_RECEITA";

        try (final Connection      c = acesso.novaTransacao();
             final Statement     stm = c.createStatement();
             final ResultSet      rs = stm.executeQuery(sql))
        {
            // A blank first item is added so that index 0 means no classification, which salvar
            // rejects.
            cmbReceita.addItem(new CampoValor());

            while (rs.next())
            {
                final CampoValor cv =
                        new CampoValor(rs.getString(1) + " - " + rs.getString(2), rs.getString(3));
                cmbReceita.addItem(cv);
            }

            // Starts with no item selected, not even the blank one.
            cmbReceita.setSelectedIndex(-1);
        }
        catch (final SQLException e)
        {
            // A query failure is only logged, leaving the combo with just the blank item.
            Logger.getLogger(ReceitaSyririaSiopeCad.class.getName())
                  .log(Level.WARNING,
                       "Falha ao preencher combo com as classificações da receita!\n{0}",
                       e.getMessage());
        }
    }

    private void preencherReceitaSiope()
    {
        // Keys are SIOPE codes and values their names; HashMap gives no defined iteration order,
        // so the combo order follows the map's hash order.
        final HashMap<String, String> receitasSiope = Funcao.getReceitaSiopeValida();

        // Blank first item, matching the convention used for cmbReceita and checked by salvar.
        cmbReceitaSiope.addItem(new CampoValor());

        for (Map.Entry<String, String> rs : receitasSiope.entrySet())
        {
            final String receita = rs.getKey();
            final String nome    = rs.getValue();

            // The SIOPE code is both shown at the start of the text and stored as the item's field
            // value.
            cmbReceitaSiope.addItem(new CampoValor(receita + " - " + nome, receita));
        }
    }

    /**
     * Reads the stored ID_REGRECEITA of the record being edited and selects the combo item whose
     * id, converted to an integer, equals it.
     */
    private void selecionarReceita()
    {
        final String sql = "SELECT ID_REGRECEITA FROM CONTABIL_RECEITA_SYRIRIA_SIOPE WHERE ID_REGRECEITA_SIOPE = " +
                chaveValor[0];

        try (final Connection      c = acesso.novaTransacao();
             final Statement     stm = c.createStatement();
             final ResultSet      rs = stm.executeQuery(sql))
        {
            if (rs.next())
            {
                // The loop does not stop at the first match, so if several items match, the last
                // one stays selected; with no match the selection is left unchanged.
                for (int i = 0; i < cmbReceita.getItemCount(); i++)
                {
                    final CampoValor cv = cmbReceita.getItemAt(i);

                    if ( Util.extrairInteiro(cv.getId()) == rs.getInt(1) )
                    {
                        cmbReceita.setSelectedIndex(i);
                    }
                }
            }
        }
        catch (final SQLException e)
        {
            Logger.getLogger(ReceitaSyririaSiopeCad.class.getName())
                  .log(Level.WARNING,
                    "Falha ao selecionar classificação de receita!\n{0}",
                     e.getMessage());
        }
    }

    /**
     * Same lookup as selecionarReceita, but for the stored ID_RECEITA_SIOPE against the SIOPE
     * combo items.
     */
    private void selecionarReceitaSiope()
    {
        final String sql = "SELECT ID_RECEITA_SIOPE FROM CONTABIL_RECEITA_SYRIRIA_SIOPE WHERE ID_REGRECEITA_SIOPE = " +
                chaveValor[0];

        try (final Connection      c = acesso.novaTransacao();
             final Statement     stm = c.createStatement();
             final ResultSet      rs = stm.executeQuery(sql))
        {
            if (rs.next())
            {
                for (int i = 0; i < cmbReceitaSiope.getItemCount(); i++)
                {
                    final CampoValor cv = cmbReceitaSiope.getItemAt(i);

                    if ( Util.extrairInteiro(cv.getId()) == rs.getInt(1) )
                    {
                        cmbReceitaSiope.setSelectedIndex(i);
                    }
                }
            }
        }
        catch (final SQLException e)
        {
            Logger.getLogger(ReceitaSyririaSiopeCad.class.getName())
                  .log(Level.WARNING,
                       "Falha ao selecionar classificação de receita do SIOPE!\n{0}",
                       e.getMessage());
        }
    }

    /**
     * Resets the form after a successful save so another pair can be entered, used by both save
     * buttons.
     */
    private void novoRegistro()
    {
        // The key is cleared in the base class and in the local copy; the local copy is what
        // deParaCadastrado reads when it builds its query.
        setChaveValor(null);
        chaveValor = null;
        Util.limparCampos(pnlCorpo);
        // The classification combo is enabled, made editable and focusable again for the next entry.
        cmbReceita.setEnabled(true);
        cmbReceita.setEditable(true);
        cmbReceita.setFocusable(true);
        cmbReceita.requestFocus();
    }

    /**
     * Returns true when another row already maps the selected revenue classification for the same
     * organ and exercise. When editing, the record's own key is excluded, so for chaveValor[0] =
     * "5" the query gains "AND ID_REGRECEITA_SIOPE <> 5" and the record does not conflict with
     * itself. Only called after salvar has confirmed a classification is selected.
     */
    private boolean deParaCadastrado()
    {
        final String sql = "SELECT ID_REGRECEITA_SIOPE\n"                          +
                "FROM CONTABIL_RECEITA_SYRIRIA_SIOPE\n"                             +
                "WHERE ID_REGRECEITA = " + ((CampoValor) cmbReceita.getSelectedItem()).getCampo() + "\n" +
                "AND ID_ORGAO = " + Util.quotarStr(orgao) + "\n"                                         +
                "AND ID_EXERCICIO = " + exercicio +
                (chaveValor != null ? "\nAND ID_REGRECEITA_SIOPE <> " + chaveValor[0] : "");

        try (final Connection   c = acesso.novaTransacao();
                final Statement stm = c.createStatement();
                final ResultSet  rs = stm.executeQuery(sql))
        {
            // Any returned row means a duplicate; the result set is not read further.
            return rs.next();
        }
        catch (final SQLException e)
        {
            Logger.getLogger(ReceitaSyririaSiopeCad.class.getName())
                  .log(Level.WARNING,
                       "Falha ao verificar se já existe de/para da receita SIOPE!\n{0}",
                       e.getMessage());
            // On a query error the check neither passes nor fails: an unchecked exception leaves
            // salvar instead of returning a value.
            throw new RuntimeException();
        }
    }

    public Callback getCallback()
    {
        return callback;
    }

    public void setCallback(final Callback callback)
    {
        this.callback = callback;
    }

    /**
     * Builds the panel tree: a title strip at the top, the fields panel pnlCorpo in the middle
     * (the root given to setRoot), and the three buttons at the bottom, laid out with the
     * org.jdesktop GroupLayout.
     */
    private void initComponents()
    {

        jPanel1 = new JPanel();
        pnlTopo = new JPanel();
        lblTitulo = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        lblReceita = new JLabel();
        lblRegReceitaSiope = new JLabel();
        txtRegReceitaSiope = new EddyFormattedTextField();
        lblReceitaSiope = new JLabel();
        cmbReceitaSiope = new JComboBox<CampoValor>();
        cmbReceita = new JComboBox<CampoValor>();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();

        // Focus given to the panel itself is passed on to the revenue classification combo.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(250, 250, 250));

        lblTitulo.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        lblTitulo.setText("Dados da Receita SIOPE");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .addContainerGap()
                .add(lblTitulo)
                .addContainerGap(327, Short.MAX_VALUE))
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(lblTitulo)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE))
        );

        jPanel1.add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));
        pnlCorpo.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N

        lblReceita.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        lblReceita.setText("Classificação Receita:");

        lblRegReceitaSiope.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        lblRegReceitaSiope.setText("Número");

        // The key is filled only by antesInserir or when an existing record is loaded, never typed
        // by the user.
        txtRegReceitaSiope.setEditable(false);
        txtRegReceitaSiope.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // Component names match the table columns of CONTABIL_RECEITA_SYRIRIA_SIOPE.
        txtRegReceitaSiope.setName("ID_REGRECEITA_SIOPE"); // NOI18N

        lblReceitaSiope.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        lblReceitaSiope.setText("Classificação Receita SIOPE:");

        cmbReceitaSiope.setBackground(new Color(254, 254, 254));
        cmbReceitaSiope.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        cmbReceitaSiope.setForeground(new Color(0, 0, 255));
        cmbReceitaSiope.setName("ID_RECEITA_SIOPE"); // NOI18N

        cmbReceita.setBackground(new Color(254, 254, 254));
        cmbReceita.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        cmbReceita.setForeground(new Color(0, 0, 255));
        cmbReceita.setName("ID_REGRECEITA"); // NOI18N

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblReceita)
                    .add(lblReceitaSiope)
                    .add(lblRegReceitaSiope))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtRegReceitaSiope, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                        .add(0, 184, Short.MAX_VALUE))
                    .add(cmbReceitaSiope, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, cmbReceita, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblRegReceitaSiope)
                    .add(txtRegReceitaSiope, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblReceita)
                    .add(cmbReceita, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblReceitaSiope)
                    .add(cmbReceitaSiope, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(83, Short.MAX_VALUE))
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        // Each button delegates to a private handler defined at the end of the class.
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(158, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar)
                    .add(btnIncluir))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel1.add(pnlBaixo, BorderLayout.SOUTH);

        add(jPanel1, BorderLayout.CENTER);
    }

    /**
     * Forwards focus to the first editable field.
     */
    private void formFocusGained(FocusEvent evt) {
        cmbReceita.requestFocus();
    }

    /**
     * On a successful save the form is cleared for another entry instead of closing; on failure an
     * error is shown only when the base class recorded a message.
     */
    private void btnIncluirActionPerformed(ActionEvent evt) {
        if (aplicar()) {
            novoRegistro();
        } else if (getUltimaMsgErro() != null) Util.erro("Falha ao salvar.", getUltimaMsgErro());
    }

    /**
     * Cancelling just closes the form, which still triggers the callback through fechar.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Same save path as btnIncluirActionPerformed, but the form closes after it is reset; fechar
     * then fires the callback.
     */
    private void btnSalvarFecharActionPerformed(ActionEvent evt) {
        if (aplicar()) {
            novoRegistro();
            fechar();
        } else if (getUltimaMsgErro() != null) Util.erro("Falha ao salvar.", getUltimaMsgErro());
    }
}
