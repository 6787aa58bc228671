package contabil.receita.siops;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.Util;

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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Cadastro form that links a revenue classification (ID_REGRECEITA) to a SIOPS revenue
 * classification (ID_RECEITA_SIOPS) in CONTABIL_RECEITA_SIOPS. The organ and exercise are fixed
 * per instance and filter the duplicate check in deParaCadastrado.
 */
public class ReceitaSiopsCad extends ModeloCadastro
{
	/**
	 * chaveValor[0] is put into the SQL as ID_REGRECEITA_SIOPS, so it must be non-null whenever
	 * selecionarReceita or selecionarReceitaSiops runs.
	 */
	private final String[] chaveValor;
	private Callback callback;
    private final int exercicio;
    private final String orgao;

	private final Acesso acesso;
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvarFechar;
    private JComboBox cmbReceita;
    private JComboBox cmbReceitaSiops;
    private JPanel jPanel1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JLabel lblReceita;
    private JLabel lblReceitaSiops;
    private JLabel lblRegReceitaSiops;
    private JLabel lblTitulo;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    private EddyFormattedTextField txtRegReceitaSiops;

    /**
     * Selects in cmbReceita the item whose id matches the stored ID_REGRECEITA of the current
     * record. If there is no row, or no item matches, the selection is left unchanged. Errors are
     * only logged.
     */
    private void selecionarReceita()
    {
        // This lookup uses the record key alone, without the organ or exercise filter that
        // deParaCadastrado applies.
        String sql = "SELECT ID_REGRECEITA FROM CONTABIL_RECEITA_SIOPS WHERE ID_REGRECEITA_SIOPS = " + chaveValor[0];

        try (Connection conexao = acesso.novaTransacao();
				Statement comando = conexao.createStatement();
				ResultSet rs = comando.executeQuery(sql);)
        {
            // Only the first row is read. A SQL NULL comes back from getInt as 0.
            if (rs.next())
            {
                // The loop does not stop at the first match, so if several items match, the last
                // one stays selected.
                for (int i = 0; i < cmbReceita.getItemCount(); i++)
                {
                	CampoValor cv = (CampoValor) cmbReceita.getItemAt(i);
                    if (Util.extrairInteiro(cv.getId()) == rs.getInt(1))
                    {
                	    cmbReceita.setSelectedIndex(i);
                    }
                }
            }
        } catch (SQLException ex)
        {
            Logger.getLogger(ReceitaSiopsCad.class.getName()).log(Level.WARNING, "Falha ao selecionar classificação de receita!\n{0}", ex.getMessage());
        }
    }

    /**
     * Same as selecionarReceita, but for cmbReceitaSiops and the ID_RECEITA_SIOPS column.
     */
    private void selecionarReceitaSiops()
    {
        String sql = "SELECT ID_RECEITA_SIOPS FROM CONTABIL_RECEITA_SIOPS WHERE ID_REGRECEITA_SIOPS = " + chaveValor[0];

        try (Connection conexao = acesso.novaTransacao();
				Statement comando = conexao.createStatement();
				ResultSet rs = comando.executeQuery(sql);)
        {
            if (rs.next())
            {
                for (int i = 0; i < cmbReceitaSiops.getItemCount(); i++)
                {
                	CampoValor cv = (CampoValor) cmbReceitaSiops.getItemAt(i);
                    if (Util.extrairInteiro(cv.getId()) == rs.getInt(1))
                    {
                        cmbReceitaSiops.setSelectedIndex(i);
                    }
                }
            }
        } catch (SQLException ex)
        {
            Logger.getLogger(ReceitaSiopsCad.class.getName()).log(Level.WARNING, "Falha ao selecionar classificação de receita do SIOPS!\n{0}", ex.getMessage());
        }
    }

    /**
     * Resets the form for a new insert. The key is cleared first, so the next aplicar does not
     * target the record just saved.
     */
    private void novoRegistro()
    {
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        cmbReceita.requestFocus();
        // This runs after the fields are cleared, so the first SIOPS item is what remains
        // selected. JComboBox throws IllegalArgumentException here if the list is empty.
        cmbReceitaSiops.setSelectedIndex(0);
    }


    /**
     * True when the selected classification already has a mapping for this organ and exercise. The
     * value comes from getCampo(), not getId() as in the select methods. A null selection throws
     * NullPointerException.
     */
    private boolean deParaCadastrado()
    {
    	String sql = "SELECT ID_REGRECEITA_SIOPS\n" +
    		"FROM CONTABIL_RECEITA_SIOPS\n" +
    		"WHERE ID_REGRECEITA = " + ((CampoValor)cmbReceita.getSelectedItem()).getCampo() + "\n" +
    		"AND ID_ORGAO = " + Util.quotarStr(orgao) + "\n" +
    		"AND ID_EXERCICIO = " + exercicio;

    	try (Connection conexao = acesso.novaTransacao();
                Statement comando = conexao.createStatement();
        		ResultSet rs = comando.executeQuery(sql);)
    	{
    		// Any row at all counts as already registered.
    		return rs.next();
    	}catch(SQLException e)
    	{
    		Logger.getLogger(ReceitaSiopsCad.class.getName()).log(Level.WARNING, "Falha ao verificar se já existe de/para da receita SIOPS!\n{0}", e.getMessage());
    		// A query failure is never reported as false. It surfaces as an unchecked exception
    		// with no message or cause, and the detail is only in the log.
    		throw new RuntimeException();
    	}
    }

    public Callback getCallback()
	{
		return callback;
	}

	public void setCallback(Callback callback)
	{
		this.callback = callback;
	}

    /**
     * Builds the layout. It must run before any method that touches these components.
     */
    @SuppressWarnings("unchecked")
    private void initComponents()
    {
        jPanel1 = new JPanel();
        pnlTopo = new JPanel();
        lblTitulo = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        lblReceita = new JLabel();
        lblRegReceitaSiops = new JLabel();
        txtRegReceitaSiops = new EddyFormattedTextField();
        lblReceitaSiops = new JLabel();
        cmbReceitaSiops = new JComboBox<>();
        cmbReceita = new JComboBox<>();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();

        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt)
            {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(250, 250, 250));

        lblTitulo.setFont(new Font("Dialog", 1, 11)); // NOI18N
        lblTitulo.setText("Dados da Receita SIOPS");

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
        pnlCorpo.setFont(new Font("Dialog", 1, 11)); // NOI18N

        lblReceita.setFont(new Font("Dialog", 1, 11)); // NOI18N
        lblReceita.setText("Classificação Receita:");

        lblRegReceitaSiops.setFont(new Font("Dialog", 1, 11)); // NOI18N
        lblRegReceitaSiops.setText("Número");

        // The number is the record key and is not typed by the user.
        txtRegReceitaSiops.setEditable(false);
        txtRegReceitaSiops.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // The component names are the CONTABIL_RECEITA_SIOPS column names used in the queries
        // above. Keep them in step with those columns.
        txtRegReceitaSiops.setName("ID_REGRECEITA_SIOPS"); // NOI18N

        lblReceitaSiops.setFont(new Font("Dialog", 1, 11)); // NOI18N
        lblReceitaSiops.setText("Classificação Receita SIOPS:");

        cmbReceitaSiops.setBackground(new Color(254, 254, 254));
        cmbReceitaSiops.setFont(new Font("Dialog", 0, 11)); // NOI18N
        cmbReceitaSiops.setForeground(new Color(0, 0, 255));
        cmbReceitaSiops.setName("ID_RECEITA_SIOPS"); // NOI18N

        cmbReceita.setBackground(new Color(254, 254, 254));
        cmbReceita.setFont(new Font("Dialog", 0, 11)); // NOI18N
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
                    .add(lblReceitaSiops)
                    .add(lblRegReceitaSiops))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtRegReceitaSiops, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                        .add(0, 184, Short.MAX_VALUE))
                    .add(cmbReceitaSiops, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, cmbReceita, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblRegReceitaSiops)
                    .add(txtRegReceitaSiops, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblReceita)
                    .add(cmbReceita, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblReceitaSiops)
                    .add(cmbReceitaSiops, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(83, Short.MAX_VALUE))
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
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
     * Whenever the form gains focus, the focus is moved to the first editable field.
     */
    private void formFocusGained(FocusEvent evt)
    {
        cmbReceita.requestFocus();
    }

    /**
     * "Salvar & Novo": on success, the form is cleared for another insert. On failure, the form
     * keeps its values.
     */
    private void btnIncluirActionPerformed(ActionEvent evt)
    {
        if (aplicar())
        {
            novoRegistro();
        } else
        {
            // A failed aplicar with no stored message shows nothing to the user.
            if (getUltimaMsgErro() != null)
            {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }

    private void btnCancelarActionPerformed(ActionEvent evt)
    {
        fechar();
    }

    /**
     * "Salvar & Fechar": the form is reset before closing. If saving fails, the form stays open
     * with the error, or silently if there is no message.
     */
    private void btnSalvarFecharActionPerformed(ActionEvent evt)
    {
        if (aplicar())
        {
            novoRegistro();
            fechar();
        } else
        {
            if (getUltimaMsgErro() != null)
            {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }
}
