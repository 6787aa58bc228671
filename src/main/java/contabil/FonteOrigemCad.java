/*
 * Form for one CONTABIL_ORIGEM row, shown inside FonteOrigem either empty for a new record or
 * filled from the database for an existing key. The inputs are named after their columns,
 * ID_ORIGEM and NOME. The loading SQL and the Util helpers work from those names over pnlCorpo,
 * which is also handed to the base class through setRoot. salvar checks the two inputs and
 * camposExtrasSalvar adds the current exercise. The buttons call the base aplicar, then either
 * clear the form for another entry or close it, and closing runs the callback from setCallback
 * before the panel detaches itself.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.CampoInvisivel;
import componente.CampoValor;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class FonteOrigemCad extends ModeloCadastro
{
    private Acesso acesso;
    private Callback callback;
    private boolean iniciando=true;
    private Callback callbackNovoRegistro;
    /**
     * Key values of the record being edited, in the order of chave_primaria; they stay null for a
     * new record, so aoExibirAlterar and exibirDadosItem may only run from the editing
     * constructor.
     */
    private String[] chave_primaria_valor;
    /**
     * Key columns and table name used by exibirDadosItem to build its query; they repeat what the
     * constructors pass to super.
     */
    private String[] chave_primaria = {"ID_ORIGEM"};
    private String tabela = "CONTABIL_ORIGEM";
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel8;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    public EddyLinkLabel labAjuda1;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JPanel pnlCorpo1;
    private JPanel pnlTopo;
    private EddyNumericField txtCodigo;
    private JTextField txtNome;

    public FonteOrigemCad(Acesso acesso,Callback callback)
    {
        // No key values go to the base class, so the form opens blank; the callback argument is
        // not stored, and the one fechar uses comes from setCallback.
        super(acesso,"CONTABIL_ORIGEM",new String[]{"ID_ORIGEM" },null);
        initComponents();
        // Must follow initComponents, because pnlCorpo is only created there.
        setRoot(pnlCorpo);
        this.acesso=acesso;
        iniciando=false;
        preencherCombo();
        aoExibirInserir();
    }


    public FonteOrigemCad(Acesso acesso,Callback callback,String[] chaves)
    {
        // The order matters: exibirDadosItem fills the inputs first, then aoExibirAlterar writes
        // chaves[0] into the code field. For example, chaves {"12"} loads the row with ID_ORIGEM =
        // 12 and shows 12 as its number.
        super(acesso,"CONTABIL_ORIGEM",new String[]{"ID_ORIGEM"},chaves);
        initComponents();
        setRoot(pnlCorpo);
        this.acesso=acesso;
        chave_primaria_valor=chaves;
        preencherCombo();
        exibirDadosItem();
        aoExibirAlterar();
        iniciando=false;
    }


    public boolean salvar()
    {
        boolean out=true;
        // The code is trimmed before the check, so spaces alone count as empty. The name is
        // checked by raw length only, so a name made only of spaces passes. Only the first failing
        // field is reported, and the method returns false after the warning.
        if (txtCodigo.getText().trim().isEmpty())
        {
            JOptionPane.showMessageDialog(this,"É necessário digitar um código para a fonte de origem!","Atenção",JOptionPane.WARNING_MESSAGE);
            out=false;
        }
        else
            if (txtNome.getText().length()==0)
            {
                JOptionPane.showMessageDialog(this,"É necessário digitar uma discriminação para a fonte de origem!","Atenção",JOptionPane.WARNING_MESSAGE);
                out=false;
            }
        return out;
    }


    protected CampoValor[] camposExtrasInserir()
    {
        return null;
    }

    protected CampoValor[] camposExtrasSalvar()
    {
        // A single extra column, ID_EXERCICIO, whose value is the current exercise as text; an
        // exercise of 5 becomes the string "5".
        CampoValor[] out=null;
        out=new CampoValor[1];
        out[0]=new CampoValor(Global.exercicio+"","ID_EXERCICIO");
        return out;
    }

    private void preencherCombo()
    {

    }

    protected void antesAlterar()
    {

    }

    protected void antesInserir()
    {

    }

    private void depoisAlterar()
    {

    }

    private void depoisInserir()
    {

    }

    private void aoExibirAlterar()
    {
        // Needs chave_primaria_valor from the editing constructor; the first key value is shown in
        // the number field.
        txtCodigo.setText(chave_primaria_valor[0]);
    }

    private void aoExibirInserir()
    {
    }


    private void exibirDadosItem()
    {
        // Stops loading when the count of key values differs from the count of key columns. Here
        // dispose runs during construction, before the form has a parent, so it only hides the
        // form.
        if (chave_primaria_valor.length != chave_primaria.length)
        {
            JOptionPane.showMessageDialog(this,
                                          "Falha ao alterar. Número de chaves e valores não conferem!",
                                          "Erro",
                                          JOptionPane.ERROR_MESSAGE);
            dispose();
        }
        else
        {

            // The column list is whatever Util.obterCampos_nomes yields for pnlCorpo, joined with
            // commas, so the SELECT follows the form's named inputs.
            String select = Util.colocarVirgula(Util.obterCampos_nomes(pnlCorpo));
            select = "SELECT " + select;

            Vector itens = new Vector();
            for (int i = 0; i < chave_primaria.length; i++)
            {
                // Each key becomes text like "ID_ORIGEM = 12"; the value goes into the SQL as
                // given, without quotes.
                itens.add(chave_primaria[i] + " = " + chave_primaria_valor[i]);
            }
            String where = Util.colocarAnd(itens);
            String sql = select + " FROM " + tabela + " WHERE " + where;

            System.out.println("SQL para buscar item: " + Util.quotarStr(sql));
            // Counting rows with the same WHERE first makes sure exactly one row matches. A result
            // of 0 or 2 shows the count and closes the form.
            int n = acesso.nItens(tabela, where);
            if (n != 1)
            {
                JOptionPane.showMessageDialog(this,
                                              "Itens encontrados: " + n + ". Um item único era esperado.",
                                              "Erro",
                                              JOptionPane.ERROR_MESSAGE);
                dispose();
            }
            else
            {
                ResultSet qry = acesso.getQuery(sql);
                try
                {
                // Moves to the one row counted above, then Util.inserirCampos_valores copies its
                // values into the inputs of pnlCorpo. Any exception shows its text and closes the
                // form.
                qry.next();
                Util.inserirCampos_valores(pnlCorpo,qry);
            }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(this,"Não foi possível extrair os valores da tabela. Detalhes: "+e,"Erro",JOptionPane.ERROR_MESSAGE);
                    dispose();
                }
        }
    }
    }


    private void processarCamposExtras(CampoValor[] c)
    {
        if (c != null)
        {
            CampoInvisivel[] ci;

            ci = new CampoInvisivel[c.length];
            for (int i = 0; i < ci.length; i++)
            {
                ci[i] = new CampoInvisivel();
                ci[i].setInfo(c[i].getValor());
                ci[i].setName(c[i].getCampo());
                pnlCorpo.add(ci[i]);
            }
        }
    }

    private void dispose()
    {
        // Hides the form and detaches it only if it still has a parent. When fechar runs first,
        // FonteOrigem's callback has already removed it. During construction it was never added,
        // and the null check covers both cases.
        this.setVisible(false);
        if (this.getParent()!=null)
            this.getParent().remove(this);
    }

        public void fechar()
        {
            // The callback runs before dispose, so the caller restores and reloads its grid while
            // this form is still attached.
            if (getCallback() != null)
                getCallback().acao();
            dispose();
        }

    public Callback getCallback()
    {
        return callback;
    }

    public void setCallback(Callback callback)
    {
        this.callback = callback;
    }

    private void novoRegistro()
    {
        // Runs after a successful Salvar & Novo. It clears the inputs and clears the base key
        // value through setChaveValor(null), so the form is back in its new-record state, then
        // focuses the name.
        Util.limparCampos(pnlCorpo);
        txtNome.requestFocus();
        super.setChaveValor(null);
        aoExibirInserir();
    }

    private void initComponents()
    {
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        jScrollPane1 = new JScrollPane();
        pnlCorpo = new JPanel();
        pnlCorpo1 = new JPanel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        txtNome = new JTextField();
        txtCodigo = new EddyNumericField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labAjuda1 = new EddyLinkLabel();

        addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                formFocusGained(evt);
        }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel8.setForeground(new Color(0, 102, 204));
        jLabel8.setText("Dados da Fonte de Origem");

        jSeparator6.setForeground(new Color(0, 102, 204));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(
            jSeparator6, GroupLayout.DEFAULT_SIZE, 615, Short.MAX_VALUE).add(pnlTopoLayout.createSequentialGroup().addContainerGap().add(
            jLabel8).addContainerGap( GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(
            GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup().add(jLabel8).
            addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        add(pnlTopo, BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));
        pnlCorpo.setOpaque(false);

        pnlCorpo1.setBackground(new Color(250, 250, 250));
        pnlCorpo1.setOpaque(false);

        jLabel15.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel15.setText("Número:");

        jLabel16.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel16.setText("Nome:");

        txtNome.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtNome.setHorizontalAlignment(SwingConstants.LEFT);
        // The component name is the column name; the SELECT field list and the value copy in
        // exibirDadosItem depend on it.
        txtNome.setName("NOME"); // NOI18N
        txtNome.setPreferredSize(new Dimension(69, 21));

        txtCodigo.setHorizontalAlignment(SwingConstants.LEFT);
        txtCodigo.setDecimalFormat("");
        txtCodigo.setFont(new Font("Dialog", Font.BOLD, 11));
        // Whole numbers only, matching the INTEGER type FonteOrigem uses when filtering ID_ORIGEM.
        txtCodigo.setIntegerOnly(true);
        txtCodigo.setName("ID_ORIGEM"); // NOI18N

        GroupLayout pnlCorpo1Layout = new GroupLayout(pnlCorpo1);
        pnlCorpo1.setLayout(pnlCorpo1Layout);
        pnlCorpo1Layout.setHorizontalGroup(pnlCorpo1Layout.createParallelGroup(GroupLayout.LEADING
            ).add(pnlCorpo1Layout.createSequentialGroup().addContainerGap().add(
            pnlCorpo1Layout.createParallelGroup(GroupLayout.LEADING).add(txtNome, GroupLayout.DEFAULT_SIZE, 593, Short.MAX_VALUE).
            add(jLabel15).add(jLabel16).add(txtCodigo, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)).
            addContainerGap()));
        pnlCorpo1Layout.setVerticalGroup(pnlCorpo1Layout.createParallelGroup(GroupLayout.LEADING
            ).add(pnlCorpo1Layout.createSequentialGroup().addContainerGap().add(
            jLabel15).addPreferredGap(LayoutStyle.RELATED).add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).
            addPreferredGap(LayoutStyle.RELATED).add(jLabel16).addPreferredGap(LayoutStyle.RELATED).add(txtNome, GroupLayout.PREFERRED_SIZE,
            GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(88, Short.MAX_VALUE)));

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING
            ).add(0, 613, Short.MAX_VALUE).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(
            pnlCorpo1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING
            ).add(0, 189, Short.MAX_VALUE).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(
            pnlCorpo1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        jScrollPane1.setViewportView(pnlCorpo);

        add(jScrollPane1, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setForeground(new Color(0, 102, 204));

        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnSalvar.setMnemonic('F');
        // Saves through aplicar and closes only on success.
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnSalvarActionPerformed(evt);
        }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnCancelarActionPerformed(evt);
        }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnIncluir.setMnemonic('O');
        // Saves through aplicar and, on success, clears the form for the next record instead of
        // closing.
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnIncluirActionPerformed(evt);
        }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        // The icon is loaded from the classpath resource /img/ajuda_16.png when the form is built.
        labAjuda1.setIcon(new ImageIcon(this.getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", Font.PLAIN, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                labAjuda1MouseClicked(evt);
        }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING
            ).add(jSeparator5, GroupLayout.DEFAULT_SIZE, 615, Short.MAX_VALUE).add(pnlBaixoLayout.
            createSequentialGroup().addContainerGap().add(btnIncluir).
            addPreferredGap(LayoutStyle.RELATED).add(btnSalvar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar,
            GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE).addContainerGap(270, Short.MAX_VALUE)).add(pnlBaixoLayout.
            createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup().
            addContainerGap(557, Short.MAX_VALUE).add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap())));
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING
            ).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2,
            GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE).add(
            btnSalvar).add(btnCancelar).add(btnIncluir)).addContainerGap(12,
            Short.MAX_VALUE)).add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(
            pnlBaixoLayout.createSequentialGroup().add(14, 14, 14).add(labAjuda1,
            GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(15, Short.MAX_VALUE))));

        add(pnlBaixo, BorderLayout.SOUTH);
    }

    private void formFocusGained(FocusEvent evt)
    {

    }

    private void btnIncluirActionPerformed(ActionEvent evt)
    {
        // Starts a blank record only when aplicar reports success; on failure the typed values
        // stay for correction.
        if (aplicar())
        novoRegistro();
    }

    private void btnCancelarActionPerformed(ActionEvent evt)
    {
        // Closes without saving, but the caller's callback still runs, so its grid is reloaded
        // anyway.
        fechar();
    }

    private void btnSalvarActionPerformed(ActionEvent evt)
    {
        // Same success check as Salvar & Novo; fechar then runs the caller's callback and detaches
        // the form.
        if (aplicar())
        fechar();
    }

    private void labAjuda1MouseClicked(MouseEvent evt)
    {
        // Opens the help page through Util.abrirURL when the Ajuda label is clicked.
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/Cadastro de Clientes");
    }

}
