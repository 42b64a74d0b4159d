package MITI.sdk.diagrams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This class contains the display options for an entity on the diagram.
 */
public class EntityDisplayOptions
{
	/**
	 * This enumeration indicates what type of attributes are displayed for an
	 * entity.
	 */
	public enum EntityDisplayType
	{
		/**
		 * Only the name is displayed.
		 */
		ENTITY,
		
		/**
		 * The entity is displayed with attributes.
		 */
		ATTRIBUTE,

		/**
		 * The entity is displayed with a primary key group.
		 */
		PRIMARY_KEY,

		/**
		 * The entity is displayed with a key group.
		 */
		KEY,

		/**
		 * The entity is displayed with a description.
		 */
		DESCRIPTION,

		/**
		 * The entity is displayed with a physical order.
		 */
		PHYSICAL_ORDER
	}
	
	/**
	 * This enumeration indicates the display options for the attributes of an
	 * entity.
	 */
	public enum AttributeDisplayType
	{
		/**
		 * If this option is selected, attribute name is visible.
		 */
		NAME,
		
		/**
		 * If this option is selected, attribute data type is visible.
		 */
		DATATYPE,

		/**
		 * If this option is selected, icon of attribute datatype is visible.
		 */
		DATATYPE_ICON,

		/**
		 * If this option is selected, attribute domain name is visible.
		 */
		DOMAIN,

		/**
		 * If this option is selected, attribute nullability (null or not null) is visible.
		 */
		NULLABLE,

		/**
		 * If this option is selected, icon of attribute nullable is visible.
		 */
		NULLABLE_ICON,

		/**
		 * If this option is selected, attribute primary key indicator is visible.
		 */
		PRIMARY_KEY,

		/**
		 * If this option is selected, icon of attribute primary key is visible.
		 */
		PRIMARY_KEY_ICON,

		/**
		 * If this option is selected, attribute foreign key indicator is visible.
		 */
		FOREIGN_KEY,

		/**
		 * If this option is selected, icon of attribute foreign key is visible.
		 */
		FOREIGN_KEY_ICON,

		/**
		 * If this option is selected, attribute alternate key indicator is visible.
		 */
		ALTERNATE_KEY
	}

	/**
	 * Off unless set, so getDefault does not need to change it.
	 */
	protected boolean displayGrid = false;

	protected boolean displayDiscriminator = false;

	/**
	 * Order is kept and duplicates are allowed. The isDisplay methods only test whether a value is
	 * present anywhere in the list.
	 */
	protected List<AttributeDisplayType> attributeTypes = new ArrayList<AttributeDisplayType>();
	
	/**
	 * Returns an EntityDisplayOptions object containing the default display options:
	 * primary key icon, datatype icon and name.
	 * 
	 * @return
	 * 		a newly created EntityDisplayOptions object with default attributes
	 */
	static protected EntityDisplayOptions getDefault()
	{
		EntityDisplayOptions result = new EntityDisplayOptions();
		// Repeats the field default. displayDiscriminator also stays false.
		result.displayGrid = false;
		// The default holds icon values, not the plain ones. isDisplayDatatype and
		// isDisplayPrimaryKey both return false for it, because they test DATATYPE and
		// PRIMARY_KEY.
		result.attributeTypes.add(AttributeDisplayType.PRIMARY_KEY_ICON);
		result.attributeTypes.add(AttributeDisplayType.DATATYPE_ICON);
		result.attributeTypes.add(AttributeDisplayType.NAME);

		return result;
	}

	/**
	 * Copies the graphical information of another EntityDisplayOptions object
	 * to this object.
	 * 
	 * @param that
	 * 		the other EntityDisplayOptions object
	 */
	public void copyGraphicalInfo(EntityDisplayOptions that)
	{
		this.displayGrid = that.displayGrid;
		this.displayDiscriminator = that.displayDiscriminator;

		// When that is this object, clear empties the list before addAll reads it, so the result
		// is an empty list.
		this.attributeTypes.clear();
		this.attributeTypes.addAll(that.attributeTypes);
	}

	/**
	 * Determines whether the attributes of the entity are displayed in a grid format.
	 * 
	 * @return
	 *		<code>true</code> if the entity is displayed in a grid format;
	 *		<code>false</code> if not
	 */
	public boolean isDisplayGrid()
	{
		return displayGrid;
	}

	/**
	 * Sets a flag indicating whether the entity is displayed in grid format.
	 * 
	 *	@param displayGrid
	 *		<code>true</code> to display the entity in grid format;
	 *		<code>false</code> to not display in grid format
	 */
	public void setDisplayGrid(boolean displayGrid)
	{
		this.displayGrid = displayGrid;
	}
	
	/**
	 * This is a flag indicating whether the discriminator attribute of the
	 * entity is displayed in the diagram.
	 * 
	 * @return
	 * 		<code>true</code> if the discriminator is displayed;
	 * 		<code>false</code> if not
	 */
	public boolean isDisplayDiscriminator()
	{
		return displayDiscriminator;
	}

	/**
	 * Sets whether the discriminator attribute should be displayed.
	 * 
	 * @param displayDiscriminator
	 * 		a Boolean flag indicating whether the discriminator attribute
	 * 		of the entity is displayed
	 */
	public void setDisplayDiscriminator(boolean displayDiscriminator)
	{
		this.displayDiscriminator = displayDiscriminator;
	}

	/**
	 * Returns the list of attribute display types.
	 * 
	 * @return
	 * 		the list of attribute display types for the entity
	 */
	public Collection<AttributeDisplayType> getAttributeDisplayTypes()
	{
		// This is the live list, so changes made through it change these options.
		return attributeTypes;
	}
	
	/**
	 * Sets the display types with which the attributes of the entity are displayed.
	 * 
	 * @param displayOptions
	 * 		the collection of attribute display types
	 */
	public void setAttributeDisplayTypes(Collection<AttributeDisplayType> displayOptions)
	{
		// The elements are copied in and the caller's collection is not kept. Passing the list
		// returned by getAttributeDisplayTypes clears it first, so nothing is added back.
		attributeTypes.clear();
		attributeTypes.addAll(displayOptions);
	}

	/**
	 * Sets display options based on the specified parameters.
	 * 
	 * @param primaryKeyIcon
	 *		a flag indicating whether the primary key icon should be displayed.
	 * @param datatype
	 *		a flag indicating whether the attribute datatype should be displayed.
	 * @param domain
	 *		a flag indicating whether the attribute domain should be displayed.
	 * @param nullable
	 *		a flag indicating whether the nullable indicator should be displayed.
	 * @param foreignKey
	 *		a flag indicating whether the foreign key indicator should be displayed.
	 * @param alternateKey
	 *		a flag indicating whether the alternate key indicator should be displayed.
	 */
	public void setAttributeDisplayOptions(boolean primaryKeyIcon, boolean datatype,
		boolean domain, boolean nullable, boolean foreignKey, boolean alternateKey)
	{
		// Every earlier entry is dropped, including icon values set elsewhere. The grid and
		// discriminator flags are left as they are.
		attributeTypes.clear();

		// Entries are added in a fixed order. For example, (true, false, false, true, false,
		// false) gives [PRIMARY_KEY_ICON, NAME, NULLABLE].
		if (primaryKeyIcon)
		{
			attributeTypes.add(AttributeDisplayType.PRIMARY_KEY_ICON);
		}

		// Attribute name is always displayed
		attributeTypes.add(AttributeDisplayType.NAME);

		if (datatype)
		{
			// The plain DATATYPE value is added here, not DATATYPE_ICON. PRIMARY_KEY is never
			// added by this method, so isDisplayPrimaryKey is false afterwards.
			attributeTypes.add(AttributeDisplayType.DATATYPE);
		}

		if (domain)
		{
			attributeTypes.add(AttributeDisplayType.DOMAIN);
		}

		if (nullable)
		{
			attributeTypes.add(AttributeDisplayType.NULLABLE);
		}

		if (foreignKey)
		{
			attributeTypes.add(AttributeDisplayType.FOREIGN_KEY);
		}

		if (alternateKey)
		{
			attributeTypes.add(AttributeDisplayType.ALTERNATE_KEY);
		}
	}

	/**
	 * Returns a Boolean value indicating whether the data types of attributes
	 * are displayed in the entity display area.
	 * 
	 * @return
	 * 		<code>true</code> if data type needs to be displayed;
	 * 		<code>false</code> otherwise
	 */
	public boolean isDisplayDatatype()
	{
		return attributeTypes.contains(AttributeDisplayType.DATATYPE);
	}

	/**
	 * Returns a Boolean value indicating whether the domain names of attributes
	 * are displayed in the entity display area.
	 * 
	 * @return
	 * 		<code>true</code> if domain needs to be displayed;
	 * 		<code>false</code> otherwise
	 */
	public boolean isDisplayDomain()
	{
		return attributeTypes.contains(AttributeDisplayType.DOMAIN);
	}

	/**
	 * Returns a Boolean value indicating whether the nullability of attributes
	 * is displayed in the entity display area.
	 * 
	 * @return
	 * 		<code>true</code> if nullability needs to be displayed;
	 * 		<code>false</code> otherwise
	 */
	public boolean isDisplayNullable()
	{
		return attributeTypes.contains(AttributeDisplayType.NULLABLE);
	}

	/**
	 * Returns a Boolean value indicating whether the foreign keys of attributes
	 * is displayed in the entity display area.
	 * 
	 * @return
	 * 		<code>true</code> if foreign keys need to be displayed;
	 * 		<code>false</code> otherwise
	 */
	public boolean isDisplayForeignKey()
	{
		return attributeTypes.contains(AttributeDisplayType.FOREIGN_KEY);
	}

	/**
	 * Returns a Boolean value indicating whether the primary keys of attributes
	 * is displayed in the entity display area.
	 * 
	 * @return
	 * 		<code>true</code> if primary keys need to be displayed;
	 * 		<code>false</code> otherwise
	 */
	public boolean isDisplayPrimaryKey()
	{
		// Tests PRIMARY_KEY only. A list holding just PRIMARY_KEY_ICON gives false.
		return attributeTypes.contains(AttributeDisplayType.PRIMARY_KEY);
	}

	/**
	 * Returns a Boolean value indicating whether the alternate keys of attributes
	 * is displayed in the entity display area.
	 * 
	 * @return
	 * 		<code>true</code> if alternate keys need to be displayed;
	 * 		<code>false</code> otherwise
	 */
	public boolean isDisplayAlternateKey()
	{
		return attributeTypes.contains(AttributeDisplayType.ALTERNATE_KEY);
	}
}
